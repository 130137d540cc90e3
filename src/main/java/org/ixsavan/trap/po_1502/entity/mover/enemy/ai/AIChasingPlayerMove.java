/*
 * Moves an enemy along a snapped direction toward where the player is predicted to be, or hands
 * control to a PatrolMove while the enemy does not react to the player. move() switches phase on
 * each change in reaction. Entering CHASE clears the timer and the stored positions, and leaving
 * it restarts the patrol. In CHASE, chase() recomputes the direction from how far the enemy and
 * the player moved since the previous decision, and moves in a straight line in between.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;

/**
 * プレイヤーの移動先を予測して追跡するAIです。
 */
public class AIChasingPlayerMove extends EnemyAI {

	/** 次の方向を決めずに進む時間です。 */
	private static final int STRAIGHT_MOVE_TIME = 10;

	/** フェーズです */
	private enum Phase { /** 追跡フェーズです。 */ CHASE, /** パトロールフェーズです。 */ PATROL }

	/**
	 * コンストラクタです。
	 * @param enemy この敵
	 */
	public AIChasingPlayerMove(Enemy enemy) {
		super(enemy);
		// 値を初期化しておく
		prevPlayerX = AIChasingPlayerMove.UNREAD;
		prevPlayerY = AIChasingPlayerMove.UNREAD;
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
			// 値を初期化しておく
			prevX = AIChasingPlayerMove.UNREAD;
			prevY = AIChasingPlayerMove.UNREAD;
			prevPlayerX = AIChasingPlayerMove.UNREAD;
			prevPlayerY = AIChasingPlayerMove.UNREAD;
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
		// timer cycles from 0 to STRAIGHT_MOVE_TIME - 1, so the chase point is recomputed once
		// every ten frames and the enemy moves straight in between.
		if (timer == 0) {
			Player player = stage.getPlayer();

			// 0で初期化
			float deltaX = 0, deltaY = 0, playerDeltaX = 0, playerDeltaY = 0;

			// 前回の位置が記録されている場合のみ移動量を求める
			if (prevPlayerX != AIChasingPlayerMove.UNREAD) {
				deltaX = enemy.getCenterX() - prevX;
				deltaY = enemy.getCenterY() - prevY;
				// The deltas cover the frames since the previous decision, normally
				// STRAIGHT_MOVE_TIME of them, so time below is measured in those intervals rather
				// than in frames.
				playerDeltaX = player.getCenterX() - prevPlayerX;
				playerDeltaY = player.getCenterY() - prevPlayerY;
			}

			// 敵とプレイヤーの相対距離
			float relativeDistance = norm(player.getCenterX() - enemy.getCenterX(),
										  player.getCenterY() - enemy.getCenterY());
			// 敵とプレイヤーの相対速度
			float relativeSpeed = norm(playerDeltaX - deltaX,
										 playerDeltaY - deltaY);
			// 0除算を防ぐ
			if (relativeSpeed == 0) relativeSpeed = 1e-6f;

			// 相対距離/相対速度 = 立ち位置の時間差を逆算する(単位・時間)
			float time = relativeDistance / relativeSpeed;

			// チェイス先の座標を推定
			float chacePointX = player.getCenterX() + playerDeltaX * time;
			// Example: the enemy is at (0, 0) and the player at (100, 0), and since the last
			// decision the player moved (0, 10) and the enemy moved (10, 0). The relative speed is
			// about 14.14 and time about 7.07, so the chase point is about (100, 70.7). If the
			// relative speed is zero, time becomes huge, but a player who did not move still gives
			// the player's own position.
			float chacePointY = player.getCenterY() + playerDeltaY * time;

			// 敵とチェイス先の座標を結ぶ直線の角度を計算 Math.atan2(y, x)
			double playerAngle = Math.atan2(chacePointY - enemy.getCenterY(), chacePointX - enemy.getCenterX());
			double moveAngle = playerAngle;
			// 次の移動方向を決定(最隣接方向)
			Direction playerDirection = Direction.getNearDirection(moveAngle);
			// The direction persists between decisions, and the movement below uses it on every
			// frame.
			enemy.direction = playerDirection;

			// 前回の位置を更新
			prevX = enemy.getCenterX();
			prevY = enemy.getCenterY();
			prevPlayerX = player.getCenterX();
			prevPlayerY = player.getCenterY();
		}

		// 動くと行っても直線を動くだけなので、上からtimerによるカウントを行う
		float velX = enemy.speed * enemy.direction.getX();
		float velY = enemy.speed * enemy.direction.getY();
		enemy.posX += velX;
		enemy.posY += velY;
		// timerはSTRAIGHT_MOVE_TIMEまで

		timer = (timer + 1) % STRAIGHT_MOVE_TIME;

	}

	/** 2次元ベクトルのノルムです。 */
	private static float norm(float x, float y){
		return (float)Math.sqrt(x * x + y * y);
	}

	@Override
	protected boolean startRunning() {
		return enemy.canMove();
	}

	@Override
	protected boolean stopRunning() {
		return !enemy.canMove();
	}

	/** 前回の方向を変えた位置。 */
	private float prevX = AIChasingPlayerMove.UNREAD, prevY = AIChasingPlayerMove.UNREAD;
	/** プレイヤーの前回方向を変えた位置 */
	private float prevPlayerX, prevPlayerY;

	/**
	 * 次に方向を変更するまでの時間です。
	 * （STRAIGHT_MOVE_TIMEまで変更しない）
	 * 0で決定し、その後加算されていく
	 */
	private int timer;

	/** フェーズです。 */
	private Phase phase;
	/** パトロールをするAIです。 */
	private PatrolMove patrolMove;

	/** 位置が未だ未定義の値です。 */
	private static final float UNREAD = -9999999f;

}
