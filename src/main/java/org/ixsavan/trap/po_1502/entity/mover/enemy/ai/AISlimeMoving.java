/*
 * Drives a slime enemy through a repeating cycle of waiting on the ground and then hopping up to
 * jumpDistance in its current direction. At timer == waitingTime the waiting step, the jump
 * planning and the first airborne step all run in the same call. startJumping fixes the landing
 * point in advance by probing the path for other entities. moveInJumping then interpolates toward
 * that point with a parabolic height.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIPushed;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemySplit;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemySplitChild;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyUsingFrame;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;

public class AISlimeMoving extends EnemyAI {

	private float	srcX, srcY, dstX, dstY;
	private int		timer;

	private static final float	MAX_HEIGHT = 40.0f;

	private int		waitingTime;
	private int		jumpingTime;
	private float	jumpDistance;
	private float	height;

	private boolean changeDirectionReservation;

	private int startTimer;

	private AIPushed aiPushed;

	/**
	 * @param enemy
	 * @param waitingTime
	 * @param jumpingTime
	 * @param jumpDistance
	 */
	public AISlimeMoving(Enemy enemy, int waitingTime, int jumpingTime, float jumpDistance) {
		super(enemy);

		this.waitingTime	= waitingTime;
		this.jumpingTime	= jumpingTime;
		this.jumpDistance	= jumpDistance;
		timer				= 0;
		srcX = srcY			= 0.0f;
		dstX = dstY			= 0.0f;
		height				= 0.0f;

		// 開始時にタイマをずらすことで反応状態のときに多数が同時に移動することを避ける
		startTimer = (int) (Math.random() * waitingTime);

		// 開始時に物理的に正常な位置にあるようにする
		this.aiPushed = new AIPushed(enemy);
		this.aiPushed.move();

		this.changeDirectionReservation = false;
	}

	public AISlimeMoving(Enemy enemy, int waitingTime, int jumpingTime, float jumpDistance, int startTime) {
		this(enemy, waitingTime, jumpingTime, jumpDistance);
		this.startTimer = startTime;
	}

	@Override
	public void move() {

		// 開始遅延
		if(this.startTimer > 0) {
			this.startTimer--;
			this.aiPushed.move();
			return;
		}

		// 待機中の処理: 本ゲームでのスライムの基本行動
		if(0 <= timer && timer <= waitingTime) moveInWaiting();
		// 移動開始処理
		if(timer == waitingTime) {
			startJumping();
			// SE再生
			if(this.enemy instanceof EnemyUsingFrame)	this.enemy.playSE(8);
		}
		// 移動中処理
		if(waitingTime <= timer && timer < waitingTime + jumpingTime) moveInJumping();
		// SE再生
		if(timer == waitingTime + jumpingTime - 1) {
			if(this.enemy instanceof EnemySplit)	this.enemy.playSE(12);
			else if(this.enemy instanceof EnemySplitChild)	this.enemy.playSE(21);
		}

		// With waitingTime 60 and jumpingTime 20, timer 0 to 60 waits, 60 to 79 is airborne, and
		// 80 wraps to 0.
		timer = (timer + 1) % (waitingTime + jumpingTime);
	}

	private void moveInWaiting() {

		// モンスター同士の壁判定を消す
		enemy.canKnockBack = true;

		// 浮遊高さを 0 にする
		enemy.flyingHeight = 0.0f;

		// 待ち時間のときに他のモンスターに当たったら奥に引っ張る
		this.aiPushed.move();
	}

	private void startJumping() {

		srcX = enemy.posX;
		srcY = enemy.posY;

		// プレイヤーの取得
		Player player = this.stage.getPlayer();

		// 反応時
		if(enemy.isReactingToPlayer()) {
			// アークタンジェントを用いる
			double playerAngle = Math.atan2(
					player.getCenterY() - enemy.getCenterY(),
					player.getCenterX() - enemy.getCenterX()
					);
			double moveAngle = playerAngle;
			enemy.direction = Direction.getNearDirection(moveAngle);
		}
		// 非反応時
		else {
			if(changeDirectionReservation) {
				// Math.random() * 3 truncates to 0, 1 or 2, so the rotation is 3, 4 or 5 steps.
				enemy.direction = enemy.direction.getRotatingDirection(4 + (int) (Math.random() * 3.0) - 1);
			}
		}

		dstX = srcX + jumpDistance * enemy.direction.getX();
		dstY = srcY + jumpDistance * enemy.direction.getY();

		// 経路上で他のエンティティに当たったら押し戻し, その位置を目的地とする
		int culcTimes = 10;
		// Walks the path in 11 samples at 0%, 10% ... 100%; the first sample that overlaps an
		// entity is pushed out and becomes the landing point, else the whole jump is free.
		for(int i = 0; i <= culcTimes; ++i) {
			enemy.posX = srcX + (i / ((float) culcTimes)) * (dstX - srcX);
			enemy.posY = srcY + (i / ((float) culcTimes)) * (dstY - srcY);

			if(this.hits()) {
				// Pushes out at most 320 times, stopping as soon as push returns false.
				for(int j = 0; j < 320; ++j) {
					if(!this.aiPushed.push(AIPushed.Type.byEntity)) break;
				}
				break;
			}
		}

		// The probed position becomes the destination; the enemy is put back at the source below,
		// so planning leaves it where it was.
		dstX = enemy.posX;
		dstY = enemy.posY;

		// 壁があって目的地までいけなかったらそれ以後も壁がある見込みが高い
		// ランダムだと自然にみえるため, このことを利用して移動方向を設定する
		if(((dstX - srcX) * (dstX - srcX) + (dstY - srcY) * (dstY - srcY)) < (0.8f * jumpDistance) * (0.8f * jumpDistance)) this.changeDirectionReservation = true;
		else this.changeDirectionReservation = false;

		enemy.posX = srcX;
		enemy.posY = srcY;
	}

	private void moveInJumping() {

		// モンスター同士の壁判定を有効にする
		enemy.canKnockBack = false;

		float ratio;
		// ratio runs from 1/jumpingTime up to exactly 1 on the last airborne frame, so the slime
		// lands on dst. Height is 0 at ratio 0 and 1 and peaks at 40 at ratio 0.5; with
		// jumpingTime 10 the peak comes on the fifth airborne frame.
		ratio = (timer - waitingTime + 1 +0.0f) / jumpingTime;
		height = MAX_HEIGHT * 4 * (-(ratio-0.5f) * (ratio-0.5f) + 0.25f);
		enemy.posX = srcX + (dstX - srcX) * ratio;
		enemy.posY = srcY + (dstY - srcY) * ratio - height;
	}

	// 指定した範囲内のmoverと当たっているかどうかの判定をする
	// 地形判定は行わない
	private boolean hits() {
		// Only overlaps within 96 units with entities that are not bullets, flying movers, the
		// player or items count.
		for(Entity ent : mover.getOtherEntityWithinDistance(96.0f)) {
			if(MoverBullet.class.isAssignableFrom(ent.getClass()))			continue;
			if(ent instanceof Mover && ((Mover) ent).isFlying())	continue;
			if(ent instanceof Player || ent instanceof EntityItem)	continue;


			for(Capsule otherCapsule : ent.shape) {
				for(Capsule thisCapsule : mover.shape) {
					if(thisCapsule.isHitting(otherCapsule)) return true;
				}
			}
		}

		return false;
	}

	public float getJumpingHeight() {
		if(waitingTime <= timer && timer < waitingTime + jumpingTime) return height;
		else return 0.0f;
	}

	@Override
    protected boolean startRunning() {
		return enemy.canMove();
	}

	@Override
    protected boolean stopRunning() {
		return !enemy.canMove();
	}

	public int getCurrentJumpingTime() {
		// At timer == waitingTime the first test wins, so the first airborne frame reports 0, as
		// does the start delay.
		if((startTimer > 0) || (0 <= timer && timer <= waitingTime)) return 0;
		else if(waitingTime <= timer && timer < waitingTime + jumpingTime) return timer - waitingTime;
		else return 0;
	}
}
