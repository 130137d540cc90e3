/*
 * Fires one SnowingBall at the player's current position every interval frames, and shortens the
 * wait to two thirds once hp falls to a third of maxHp. cnt starts at 0, so the first shot leaves
 * on the first move, and reset() restores that state. The other AIPausable methods do nothing.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.mover.ai.AIPausable;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.SnowingBall;

/** プレイヤーの方向に雪玉を発射するAIです。 */
public class AIDirectedAttackWithSnow extends EnemyAI implements AIPausable {

	/** 雪の小球を発射したときの効果音の番号です。 */
	private static final int SE_NUM_SHOT = 15;
	/** 雪玉の速度です。 */
	private static final int BALL_SPEED = 10;

	/**
	 * コンストラクタです。
	 * @param enemy この敵
	 * @param interval 雪玉を発射する頻度（単位：フレーム）
	 */
	public AIDirectedAttackWithSnow(Enemy enemy, int interval) {
		super(enemy);
		this.interval = interval;
		cnt = 0;

	}
	@Override
	public void move() {
		if (cnt <= 0) {
			// プレイヤーへの方向に発射する（正規化はSnowingBall側で行う）
			float dx = stage.getPlayer().getCenterX() - mover.getCenterX();
			float dy = stage.getPlayer().getCenterY() - mover.getCenterY();
			SnowingBall snowBall = new SnowingBall(stage, mover, enemy.attack, BALL_SPEED, dx, dy);
			enemy.addEntity(snowBall);
			enemy.playSE(SE_NUM_SHOT);

			/**
			 * 発射の頻度を決定する。
			 * ただし、それはbossのHPが1/3を切ると2/3となる
			 */
			cnt = interval;
			// Uses integer division, so interval 60 becomes 40. The decrement below runs in the
			// same frame, so shots come every 60 or every 40 frames.
			if (enemy.hp <= enemy.maxHp / 3.0f) {
				cnt = interval * 2 / 3;
			}
		}
		cnt--;
	}

	public void init() {
		// 発射までの時間は0に戻す
		cnt = 0;
	}

	/** 発射の頻度 */
	private int interval;
	/** 雪玉発射までの時間 */
	private int cnt;

	@Override
	public boolean isPaused() {
		return false;
	}

	@Override
	public void pause() {
	}

	@Override
	public void start() {
	}

	@Override
	public void reset() {
		init();
	}

}
