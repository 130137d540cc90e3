/*
 * Fires SnowingBalls in four axis directions at once every interval frames, and fires sooner once
 * the enemy's hp falls to a third of its maximum. The AIPausable methods never pause the AI;
 * reset() only zeroes cnt, so the next move fires immediately.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.mover.ai.AIPausable;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.SnowingBall;

/** 4方向に雪玉を発射するAIです。 */
public class AIAttackWithSnow4Way extends EnemyAI implements AIPausable {

	/** 雪の小球を発射したときの効果音の番号です。 */
	private static final int SE_NUM_SHOT = 15;
	/** 雪玉の速度です。 */
	private static final int BALL_SPEED = 10;

	public AIAttackWithSnow4Way(Enemy enemy, int interval) {
		super(enemy);
		this.interval = interval;
	}

	public void init() {
		// 発射までの時間は0に戻す
		cnt = 0;
	}

	@Override
	public void move() {
		if (cnt <= 0) {
			for (int i = 0; i < 4; i++) {
				SnowingBall snowBall = new SnowingBall(stage, mover, enemy.attack, BALL_SPEED,
						AIAttackWithSnow4Way.dd[i], AIAttackWithSnow4Way.dd[i + 1]);
				enemy.addEntity(snowBall);
			}
			enemy.playSE(SE_NUM_SHOT);
			/**
			 * 発射の頻度を決定する。 ただし、それはbossのHPが1/3を切ると2/3となる
			 */
			cnt = interval;
			if (enemy.hp <= enemy.maxHp / 3.0f) {
				// Uses integer math, so interval 90 gives 60 and interval 10 gives 6.
				cnt = interval * 2 / 3;
			}
		}
		cnt--;
	}

	/** 4方向への発射の方向 */
	private static final float[] dd = { +1.0f, 0, -1.0f, 0, +1.0f };
	/** 発射の頻度 */
	private int interval;
	/** 雪玉発射までの時間 */
	private int cnt = 0;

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
