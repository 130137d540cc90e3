/*
 * Moves an enemy back and forth along one axis and switches to chasing the player while the enemy
 * reacts to it. move picks the phase from isReactingToPlayer on each call and runs one step of
 * that phase. The patrol detects being blocked by comparing how far the enemy really moved since
 * the last call with the velocity it asked for. Because the step itself adds exactly that
 * velocity, only a position change made elsewhere between calls can trigger a reversal.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;

public class AIMovingSamePattern extends EnemyAI {

	private enum Phase {
		MOVE_SAME_PATTERN,
		CHASE;
	}

	private float				prevX, prevY;
	/**
	 * Sentinel for prevX and prevY, meaning no previous position is stored yet.
	 */
	private static final float	UNDEFINED = 1.3442142E07f;

	private boolean		isHorizontal;

	private static final int	STRAIGHT_MOVE_TIME = 10;
	private int					timer;

	private Phase	phase;

	public AIMovingSamePattern(Enemy enemy, Direction direction) {
		super(enemy);

		enemy.direction = direction;

		prevX = UNDEFINED;
		prevY = UNDEFINED;

		this.timer = 0;
		isHorizontal = (direction == Direction.RIGHT || direction == Direction.LEFT);

		this.phase = Phase.MOVE_SAME_PATTERN;
	}

	@Override
	public void move() {
		// 反応範囲内にプレイヤーがいたらそちらに移動する
		if(enemy.isReactingToPlayer() && this.phase == Phase.MOVE_SAME_PATTERN) {
			this.phase = Phase.CHASE;
			// With the timer at 0, chase aims at the player on its first frame, then holds that
			// direction for ten frames.
			this.timer = 0;
		}
		// 反応範囲からプレイヤーが去った
		else if(!enemy.isReactingToPlayer() && this.phase == Phase.CHASE) {
			this.phase = Phase.MOVE_SAME_PATTERN;
			if(isHorizontal) {  // 水平方向
				// Snaps the chase direction back onto the patrol axis by its sign alone: negative
				// x resumes as LEFT, and zero or positive x as RIGHT. Clearing prev below keeps
				// the last chase step from reading as a collision.
				if(enemy.direction.getX() >= 0) enemy.direction = Direction.RIGHT;
				else enemy.direction = Direction.LEFT;
			}
			else { // 垂直方向
				if(enemy.direction.getY() >= 0) enemy.direction = Direction.DOWN;
				else enemy.direction = Direction.UP;
			}
			this.prevX = UNDEFINED;
			this.prevY = UNDEFINED;
		}


		if(this.phase == Phase.CHASE) chase();
		else if(this.phase == Phase.MOVE_SAME_PATTERN) moveSamePattern();
	}

	private void moveSamePattern() {

		float velX, velY;

		velX = enemy.speed * enemy.direction.getX();
		velY = enemy.speed * enemy.direction.getY();

		// 1つ前に移動した速度を求める
		float deltaX, deltaY;
		deltaX = velX;
		deltaY = velY;
		if (prevX != UNDEFINED) {
			deltaX = enemy.posX - prevX;
			deltaY = enemy.posY - prevY;
		}

		// 障害物に当たったら反転する
		if (isHorizontal && Math.abs(deltaX - velX) > 0.0001) {
			velX = -velX;
			enemy.direction = enemy.direction.getRotatingDirection(4);
		}
		else if (!isHorizontal && Math.abs(deltaY - velY) > 0.0001) {
			velY = -velY;
			enemy.direction = enemy.direction.getRotatingDirection(4);
		}

		// 1つ前の位置を保存
		prevX = enemy.posX;
		prevY = enemy.posY;

		enemy.posX += velX;
		enemy.posY += velY;
	}

	private void chase() {
		// プレイヤーの取得
		Player player = this.stage.getPlayer();

		// 指定タイマごと(=直線移動開始時)にプレイヤーがいる方向を調べる
		if(this.timer == 0) {
			// アークタンジェントを用いる
			double playerAngle = Math.atan2(
					player.getCenterY() - enemy.getCenterY(),
					player.getCenterX() - enemy.getCenterX()
					);
			double moveAngle = playerAngle;
			enemy.direction = Direction.getNearDirection(moveAngle);
		}

		float velX, velY;
		velX = enemy.speed * enemy.direction.getX();
		velY = enemy.speed * enemy.direction.getY();
		enemy.posX += velX;
		enemy.posY += velY;

		// タイマの更新
		this.timer = (this.timer + 1) % STRAIGHT_MOVE_TIME;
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
