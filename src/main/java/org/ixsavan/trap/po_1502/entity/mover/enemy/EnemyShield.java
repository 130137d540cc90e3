/*
 * Defines a stationary 1-HP wall enemy with zero reaction distance that only deals contact damage,
 * at attack 0.4. It sets no size or shape of its own. draw shows chip 1 of the stage's map sprite
 * at one map-chip size.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIStill;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AITouchDamage;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 移動せず接触ダメージを与える壁。
 * マップチップの画像で描画する
 */
@Deprecated
public class EnemyShield extends Enemy {
	/**
	 * Taken from stage.getMapSprite() instead of loading an image of its own.
	 */
	private MapSprite mapSprite;

	/** パラメータ：最大HP */
	private static final float STATUS_MAX_HP = 1f;
	/** パラメータ：攻撃力 */
	private static final float STATUS_ATTACK = 0.4f;
	/** パラメータ：移動速度 */
	private static final float STATUS_SPEED = 0;
	/** パラメータ：認識距離 */
	private static final float STATUS_REACT_DIST = 0;


	/**
	 * 実例を生成
	 *
	 * @param stage 配置されたステージ
	 */
	public EnemyShield(Stage stage) {
		// スーパークラスのコンストラクタ
		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, STATUS_REACT_DIST);

		// AIを補完
		this.addAI(new AIStill(this));//移動しない
		this.addAI(new AITouchDamage(this));//接触ダメージ

		// 以下、画像表示
		mapSprite = stage.getMapSprite();
	}

	@Override
	public void draw() {
		// Because the sprite belongs to the stage, chip, position and size are all set on every
		// draw rather than once in the constructor.
		mapSprite.setChipID(1);
		mapSprite.setPos(posX - stage.getMapPosX(), posY - stage.getMapPosY());
		mapSprite.setSize(stage.getChipSize(), stage.getChipSize());
		mapSprite.draw();
	}

}
