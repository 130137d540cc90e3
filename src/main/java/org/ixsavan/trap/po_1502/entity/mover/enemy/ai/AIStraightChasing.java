/*
 * Patrols until the enemy reacts to the player, then charges in straight lines at 2.5 times its
 * speed. A charge starts only when the player's angle is close to a multiple of 45 degrees; until
 * then the enemy keeps patrolling. A charge ends when the enemy overlaps another entity, after
 * which it waits 120 frames before aiming again. stops reports whether the enemy is between
 * charges.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;

public class AIStraightChasing extends EnemyAI {

	private enum Phase {
		CHASE,
		PATROL;
	}

	private static final int	BREAK_TIME			= 120;
	private static final float	STRAIGHT_SPEED_TIMES = 2.5f;
	private int					breakTimer			= 0;
	private static final int	CHASE_SE_INTERVAL	= 7;
	private int					chaseSECounter		= 0;
	private boolean				isBreaking;

	private PatrolMove		patrolMove;

	private Phase	phase;

	public AIStraightChasing(Enemy enemy) {
		super(enemy);

		// patrolの初期化
		this.patrolMove = new PatrolMove(enemy);

		this.isBreaking = true;

		this.phase = Phase.PATROL;
	}

	@Override
	public void move() {

		// 反応範囲内にプレイヤーがいたらそちらに移動する
		if(enemy.isReactingToPlayer() && this.phase == Phase.PATROL) {
			this.phase = Phase.CHASE;
			this.breakTimer = 0;
			this.chaseSECounter = 0;
			// With breakTimer at 0 and isBreaking set, the first chase frame already tries to aim.
			this.isBreaking = true;
		}
		// 反応範囲からプレイヤーが去った
		else if(!enemy.isReactingToPlayer() && this.phase == Phase.CHASE) {
			this.phase = Phase.PATROL;
			// patrolの初期化
			this.patrolMove.init();
		}


		if(this.phase == Phase.CHASE)		chase();
		else if(this.phase == Phase.PATROL) patrolMove.move();
	}

	private void chase() {
		// プレイヤーの取得
		Player player = this.stage.getPlayer();

		// 移動方向の取得
		if(isBreaking) {

			// いなければ待つ
			breakTimer = Math.max(breakTimer - 1, 0);
			chaseSECounter = 0;

			if(breakTimer <= 0) {
				// アークタンジェントを用いる
				double playerAngle = Math.atan2(
						player.getCenterY() - enemy.getCenterY(),
						player.getCenterX() - enemy.getCenterX()
						);

				// プレイヤーが一直線上にいるかをチェック, 横方向には移動しないようにする
				if(Math.abs(playerAngle) % (Math.PI / 4.0) < Math.PI * 0.03125f ||
						Math.abs(playerAngle) % (Math.PI / 4.0) > Math.PI * 0.21875f) {
					enemy.direction = Direction.getNearDirection(playerAngle);
					System.out.println(enemy.direction);
					isBreaking = false;
				}
				else {
					patrolMove.move();
				}
			}
		}

		if(!isBreaking) {
			// 移動方向に移動
			float velX, velY;
			velX = STRAIGHT_SPEED_TIMES * enemy.speed * enemy.direction.getX();
			velY = STRAIGHT_SPEED_TIMES * enemy.speed * enemy.direction.getY();
			enemy.posX += velX;
			enemy.posY += velY;
			// The sound plays on the first charge frame and then on every seventh frame.
			if (chaseSECounter == 0) enemy.playSE(25);
			chaseSECounter = (chaseSECounter + 1) % CHASE_SE_INTERVAL;

			// 他のエンティティ(床を含む)に当たったら止まる
			if(this.hits()) {
				isBreaking = true;
				breakTimer = BREAK_TIME;
			}
		}
	}


	// 指定した範囲内のmoverと当たっているかどうかの判定をする
	// 地形判定は行わない
	private boolean hits() {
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

	public boolean stops() {
		return this.isBreaking;
	}

	@Override
    protected boolean startRunning() {
		return enemy.canMove();
	}

	@Override
    protected boolean stopRunning() {
		return !enemy.canMove();
	}
}
