/*
 * Defines the 1-HP child slime, with half the parent's attack, shorter hops (10 frames waiting, 29
 * jumping, distance 60) and a 24x24 hitbox. Its speed constant equals 60 / 29 to float precision.
 * It moves, deals contact damage and can be knocked back but has no split AI. draw uses chips 3–5
 * of the same slime sheet.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import org.ixsavan.trap.po_1502.entity.mover.ai.AIKnockBack;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AISlimeMoving;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AITouchDamage;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EnemySplitChild extends Enemy {

	private MapSprite enemySprite;

	/** パラメータ：最大HP */
	private static final float STATUS_MAX_HP = 1.0f;
	/** パラメータ：攻撃力 */
	private static final float STATUS_ATTACK = 0.12f;
	/** パラメータ：認識距離 */
	private static final float REACTION_DISTANCE = 400;

	/** AI用パラメータ：待機している時間 */
	private static final int WAITING_TIME = 10;
	/** AI用パラメータ：跳んでいる時間 */
	private static final int JUMPING_TIME = 29;
	/** AI用パラメータ：ジャンプするときの移動距離 */
	private static final float JUMP_DISTANCE = 60;
	/** AI用パラメータ：移動速度 */
	private static final float STATUS_SPEED = 2.0689654f;

	/** 描画時の幅 */
	private static final float DRAW_WIDTH = 32;
	/** 描画時の高さ */
	private static final float DRAW_HEIGHT = 32;
	/** 当たり判定サイズ：幅 */
	private static final float WIDTH = 24;
	/** 当たり判定サイズ：高さ */
	private static final float HEIGHT = 24;


	/**
	 * Kept in a field so that draw can read the current jump frame.
	 */
	private AISlimeMoving aiSlimeMoving;


	/**
	 * 分裂した子供の敵
	 *
	 * @param stage 配置されたステージ
	 */
	public EnemySplitChild(Stage stage) {
		// スーパークラスのコンストラクタ
		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, REACTION_DISTANCE);

		// 当たり判定をセット
		this.setSize(WIDTH, HEIGHT);
		this.setShapeAsRectangle(WIDTH, HEIGHT);

		// AIを補完
		aiSlimeMoving = new AISlimeMoving(this, WAITING_TIME, JUMPING_TIME, JUMP_DISTANCE);
		this.addAI(aiSlimeMoving); // ゼリーの移動
		this.addAI(new AITouchDamage(this)); // 接触ダメージ
		this.addAI(new AIKnockBack(this)); // のけぞる、気絶する

		// 画像
		enemySprite = new MapSprite(
				"main/resources/img/enemy/slime.png",DRAW_WIDTH, DRAW_HEIGHT, 0, 0, 32, 32);
	}

	/** ジャンプ中の経過フレーム→画像ID */
	private static int[] frameToId = {
			3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 4, 4, 4, 4, 4, 4, 3, 3, 3,
	};

	/**
	 * Blinks the same way as the parent. The table goes through chips 3, 4, 5 and back; for
	 * example, frame 15 shows chip 5.
	 */
	@Override
	public void draw() {
		// 点滅
		if (this.hasDamaged() && (damageTimer / 3 % 3 == 0)) {return;}

		// Indexes the 29-entry table, so getCurrentJumpingTime must stay in 0..28, which matches
		// JUMPING_TIME = 29.
		enemySprite.setChipID(frameToId[aiSlimeMoving.getCurrentJumpingTime()]);

		// マップ上の描画位置補正
		float gapX = (DRAW_WIDTH - WIDTH) / 2;
		// The vertical gap is the full 32 - 24 = 8 px, while the horizontal gap is (32 - 24) / 2 =
		// 4. The image's bottom edge therefore lines up with the hitbox bottom at posY + 24.
		float gapY = DRAW_HEIGHT - HEIGHT;
		enemySprite.setPos(posX - stage.getMapPosX() - gapX, posY - stage.getMapPosY() - gapY);
		enemySprite.draw();
	}
}
