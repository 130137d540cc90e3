/*
 * Fires bursts of SnowingBalls aimed at the player. cnt counts down each frame, and while it is at
 * or below leng a ball leaves on every third frame.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.SnowingBall;

/** 方向指定可能な雪ビームを発射するAIです。 */
public class AIAttackWithDirectedSnowBeam extends EnemyAI {
	
	/** 雪の小球を発射したときの効果音の番号です。 */
	private static final int SE_NUM_SHOT = 15;
	/** 雪玉の速度です。 */
	private static final int BALL_SPEED = 10;

	/**
	 * コンストラクタです。
	 * @param enemy この敵
	 * @param interval 雪玉を発射する頻度（単位：フレーム）
	 * @param leng 玉を発射する時間（単位：フレーム）
	 */
	public AIAttackWithDirectedSnowBeam(Enemy enemy, int interval, int leng) {
		super(enemy);
		this.interval = interval;
		this.leng = leng;
		// Starting at interval - 1 delays the first burst until cnt has fallen to leng.
		cnt = interval - 1;
	}

	@Override
	public void move() {
		if (cnt <= leng) {
			// With interval 60 and leng 15, balls fire at cnt 15, 12, 9, 6, 3 and 0, six per
			// burst. At 0, cnt is reset to interval, and the decrement that follows makes it 59.
			if (cnt % 3 == 0) {
				// プレイヤーへの方向に発射する（正規化はSnowingBall側で行う）
				float dx = stage.getPlayer().getCenterX() - mover.getCenterX();
				float dy = stage.getPlayer().getCenterY() - mover.getCenterY();
				SnowingBall snowBall = new SnowingBall(stage, mover, enemy.attack, BALL_SPEED, dx, dy);
				enemy.addEntity(snowBall);
				enemy.playSE(SE_NUM_SHOT);
			}
			if(cnt <= 0) {
				cnt = interval;
			}
		}
		cnt--;
	}
	
	/** 発射の頻度 */
	private int interval;
	/** 玉を発射する時間 */
	private int leng;

	/** 雪玉発射までの時間 */
	private int cnt;

}
