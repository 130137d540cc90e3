/*
 * Defines a stationary 1-HP enemy that deals contact damage and changes its sprite when the player
 * is within its reaction distance of 150. The constructor registers touch damage, a still AI and a
 * knock-back AI with fixed zero values. draw blinks after damage, picks chip 0 or 2, and centres
 * the 32x32 image on the 26x26 hitbox.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import org.ixsavan.trap.po_1502.entity.mover.ai.AIKnockBack;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIStill;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AITouchDamage;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 擬態する草タイプ
 * 近づくと反応し、接触でダメージを与える
 */
public class EnemyMimicryHerb extends Enemy {
	/** パラメータ：最大HP */
	private static final float STATUS_MAX_HP = 1.0f;
	/** パラメータ：攻撃力 */
	private static final float STATUS_ATTACK = 0.24f;
	/** パラメータ：移動速度 */
	private static final float STATUS_SPEED = 0;
	/** パラメータ：認識距離 */
	private static final float REACTION_DISTANCE = 150;

	/** 描画時の幅 */
	private static final int DRAW_WIDTH = 32;
	/** 描画時の高さ */
	private static final int DRAW_HEIGHT = 32;
	/** 当たり判定サイズ：幅 */
	private static final float WIDTH = 26;
	/** 当たり判定サイズ：高さ */
	private static final float HEIGHT = 26;

	/**
	 * Sprite drawn from chips of a 32x32 herb sheet; setImage chooses which chip is shown each
	 * frame.
	 */
	private MapSprite enemySprite;


	/**
	 * 生成
	 *
	 * @param stage ステージ
	 */
	public EnemyMimicryHerb(Stage stage) {
		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, REACTION_DISTANCE);
		// 当たり判定をセット
		this.setSize(WIDTH, HEIGHT);
		this.setShapeAsRectangle(WIDTH, HEIGHT);

		// AIを補完
		this.addAI(new AITouchDamage(this));//接触ダメージ
		this.addAI(new AIStill(this));
		this.addAI(new AIKnockBack(this, 0, 0));//移動しないので固定値で

		// 画像
		enemySprite = new MapSprite(
				"main/resources/img/enemy/herb.png", DRAW_WIDTH, DRAW_HEIGHT, 0, 0, 32, 32);
	}

	@Override
	public void draw() {
		// 点滅
		if (this.hasDamaged() && (damageTimer / 3 % 3 == 0)) {return;}

		setImage();
		// マップ上の描画位置補正
		float gapX = (DRAW_WIDTH - WIDTH) / 2;
		// Both gaps are (32 - 26) / 2 = 3, so the image starts 3 px up and left of the hitbox and
		// sits centred on it.
		float gapY = (DRAW_HEIGHT - HEIGHT) / 2;
		enemySprite.setPos(posX - stage.getMapPosX() - gapX, posY - stage.getMapPosY() - gapY);
		enemySprite.draw();
	}

	private void setImage() {
		int row = 0;
		int column = 0;

		if (isReactingToPlayer()) { // 近くにプレイヤーいるか
			row = 1;
		}

		// The id uses a row stride of 2 and a column fixed at 0, so it is 0 while idle and 2 while
		// the player is near.
		int id = 2 * row + column;
		enemySprite.setChipID(id);
	}
}
