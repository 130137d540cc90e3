/*
 * Defines a stationary 5-HP enemy covering a 64x96 area. It deals contact damage and fires balls
 * through AIAttackFar, every 20 frames at speed 12. Its collision shape is a cross cut 5 px in
 * from each side. draw blinks after damage and shows chip 1 at rest or chip 3 while the player is
 * within 150.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import org.ixsavan.trap.po_1502.entity.mover.ai.AIKnockBack;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIAttackFar;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIStill;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AITouchDamage;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 擬態する地形オブジェクト
 * タイルサイズ: 2 x 3
 * 移動せず、弾を撃って攻撃する
 */
public class EnemyMimicryTerrian extends Enemy {
	/** パラメータ：最大HP */
	private static final float STATUS_MAX_HP = 5.0f;
	/** パラメータ：攻撃力 */
	private static final float STATUS_ATTACK = 0.24f;
	/** パラメータ：移動速度 */
	private static final float STATUS_SPEED = 0;
	/** パラメータ：認識距離 */
	private static final float REACTION_DISTANCE = 150;

	/** AI パラメータ：弾の発射間隔 */
	private static final int FIRE_INTERVAL = 20;
	/** AI パラメータ：弾のスピード */
	private static final float BALL_SPEED = 12;


	/** 描画時の幅 */
	private static final float DRAW_WIDTH = 64;
	/** 描画時の高さ */
	private static final float DRAW_HEIGHT = 96;
	/** 当たり判定サイズ：幅 */
	private static final float WIDTH = 64;
	/** 当たり判定サイズ：高さ */
	private static final float HEIGHT = 96;


	private MapSprite enemySprite;


	/**
	 * 生成
	 *
	 * @param stage 配置されたステージ
	 */
	public EnemyMimicryTerrian(Stage stage) {
		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, REACTION_DISTANCE);
		// 当たり判定をセット
		this.setSize(WIDTH, HEIGHT);
		// 上下左右を5ずつ切り取った十字形にする
		float gapX = 5;
		float gapY = 5;
		// The cross gets an inner size of 64 - 2 * 5 = 54 by 96 - 2 * 5 = 86, with insets of 5 and
		// 5.
		this.setShapeAsRectangleCross(WIDTH - gapX * 2, HEIGHT - gapY * 2, gapX, gapY);

		// AIを補完
		this.addAI(new AITouchDamage(this));//接触ダメージ
		this.addAI(new AIAttackFar(this, FIRE_INTERVAL, BALL_SPEED));//遠隔攻撃:弾を撃つ
		this.addAI(new AIStill(this));
		this.addAI(new AIKnockBack(this, 0, 0));//移動しないので固定値で

		// 画像
		enemySprite = new MapSprite(
				"main/resources/img/enemy/tree.png", DRAW_WIDTH, DRAW_HEIGHT, 0, 0, 64, 96);
	}

	@Override
	public void draw() {
		// 点滅
		if (this.hasDamaged() && (damageTimer / 3 % 3 == 0)) {return;}

		setImage();
		// マップ上の描画位置補正
		float gapX = (DRAW_WIDTH - WIDTH) / 2;
		// Both gaps are 0 because the draw size equals the hitbox size, so the image sits exactly
		// at posX/posY. The gaps only matter if those sizes are changed.
		float gapY = (DRAW_HEIGHT - HEIGHT) / 2;
		enemySprite.setPos(posX - stage.getMapPosX() - gapX, posY - stage.getMapPosY() - gapY);
		enemySprite.draw();
	}

	private void setImage() {
		// Chip ids are fixed rather than computed from a row and column.
		int id = 1;
		if (isReactingToPlayer()) { // 近くにプレイヤーいるか
			id = 3;
		}

		enemySprite.setChipID(id);
	}
}
