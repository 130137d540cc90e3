/*
 * Moves an enemy straight toward the player's current position while it reacts to the player, and
 * otherwise hands control to a PatrolMove. move() switches phase on each change in reaction:
 * entering CHASE clears the timer, and leaving it restarts the patrol. chase() snaps the direction
 * toward the player every STRAIGHT_MOVE_TIME frames and keeps moving along it in between.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;

/**
 * できるだけプレイヤーを追跡するという性質を持つAIです。
 * できるだけ近づくという動作です。
 */
public class AIChasingPlayerNormal extends EnemyAI {

	/** 次の方向を決めずに進む時間です。 */
	private static final int STRAIGHT_MOVE_TIME = 10;

	/** フェーズです */
	private enum Phase { /** 追跡フェーズです。 */ CHASE, /** パトロールフェーズです。 */ PATROL }

	/**
	 * コンストラクタです。
	 * @param enemy この敵
	 */
	public AIChasingPlayerNormal(Enemy enemy) {
		super(enemy);

		// パトロールあり
		this.patrolMove = new PatrolMove(enemy);
		// 最初はパトロールフェーズ
		this.phase = Phase.PATROL;
	}

	@Override
	public void move() {
		// フェーズを切り替える
		if (enemy.isReactingToPlayer() && this.phase == Phase.PATROL) {
			this.phase = Phase.CHASE;
			// 追跡のための条件を初期化する
			this.timer = 0;
		} else if (!enemy.isReactingToPlayer() && this.phase == Phase.CHASE) {
			this.phase = Phase.PATROL;
			// パトロールを初期化する
			patrolMove.init();
		}

		if (this.phase == Phase.CHASE) {
			chase();
		} else if (this.phase == Phase.PATROL) {
			this.patrolMove.move();
		}
	}

	/** 追跡エーアイの動作をします。 */
	private void chase() {
		Player player = stage.getPlayer();
		// timer cycles from 0 to 9, so the direction updates on every tenth chasing frame. A
		// player who moves in the meantime is followed only at the next update.
		if (timer == 0) {
			// 進行方向（プレイヤーへの方向）を計算
			double playerAngle = Math.atan2(player.getCenterY() - enemy.getCenterY(),
					player.getCenterX() - enemy.getCenterX());
			double moveAngle = playerAngle;
			// 次の移動方向を決定(最隣接方向)
			enemy.direction = Direction.getNearDirection(moveAngle);
		}

		// 動くと行っても直線を動くだけなので、上からtimerによるカウントを行う
		float velX = enemy.speed * enemy.direction.getX();
		float velY = enemy.speed * enemy.direction.getY();
		// Each frame the enemy moves speed times the direction's x and y components, with no check
		// on the remaining distance to the player.
		enemy.posX += velX;
		enemy.posY += velY;
		// timerはSTRAIGHT_MOVE_TIMEまで

		timer = (timer + 1) % STRAIGHT_MOVE_TIME;
	}

	@Override
	protected boolean startRunning() {
		return enemy.canMove();
	}

	@Override
	protected boolean stopRunning() {
		return !enemy.canMove();
	}

	/**
	 * 次に方向を変更するまでの時間です。
	 * （STRAIGHT_MOVE_TIMEまで変更しない）
	 * 0で決定し、その後加算されていく
	 */
	private int timer = 0;

	/** フェーズです。 */
	private Phase phase;
	/** パトロールをするAIです。 */
	private PatrolMove patrolMove;

}
