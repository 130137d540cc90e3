/*
 * Defines a 3-HP enemy moved by AIMovingSamePattern, given Direction.LEFT. It deals contact
 * damage, is pushed back by the player and can be knocked back. draw blinks while damaged, centres
 * the 48x32 image on the 30x30 hitbox and calls setImage. setImage walks one row of a
 * six-chip-wide sheet, chosen by the current facing, and skips the first chip of each row.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import java.util.HashMap;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIKnockBack;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIPushed;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIMovingSamePattern;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AITouchDamage;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 一定間隔で移動する
 * 1. プレイヤーにダメージ
 * 2. プレイヤーから押し戻される
 */
public class EnemyMovingHorizontal extends Enemy {
	/** パラメータ：最大HP */
	private static final float STATUS_MAX_HP = 3.0f;
	/** パラメータ：攻撃力 */
	private static final float STATUS_ATTACK = 0.24f;
	/** パラメータ：移動速度 */
	private static final float STATUS_SPEED = 2;
	/** パラメータ：認識距離 */
	private static final float REACTION_DISTANCE = 45;

	/** 描画時の幅 */
	private static final float DRAW_WIDTH = 48;
	/** 描画時の高さ */
	private static final float DRAW_HEIGHT = 32;
	/** 当たり判定サイズ：幅 */
	private static final float WIDTH = 30;
	/** 当たり判定サイズ：高さ */
	private static final float HEIGHT = 30;

	/**
	 * Rabbit sheet of 48x32 chips, six per row, with one row per facing group.
	 */
	private MapSprite enemySprite;
	/** 描画用カウント */
	private int counterDraw;


	/**
	 * 実例を生成
	 *
	 * @param stage 配置されたステージ
	 */
	public EnemyMovingHorizontal(Stage stage) {
		// スーパークラスのコンストラクタ
		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, REACTION_DISTANCE);

		// 当たり判定をセット
		this.setSize(WIDTH, HEIGHT);
		this.setShapeAsRectangle(WIDTH, HEIGHT);

		// AIを補完
		this.addAI(new AIMovingSamePattern(this, Direction.LEFT));
		this.addAI(new AITouchDamage(this));//接触ダメージ
		this.addAI(new AIPushed(this));//プレイヤーに押し戻される
		this.addAI(new AIKnockBack(this));//のけぞる、気絶する

		// 画像
		enemySprite = new MapSprite(
				"main/resources/img/enemy/rabbit.png",DRAW_WIDTH, DRAW_HEIGHT, 0, 0, 48, 32);

		counterDraw = 0;
	}

	@Override
	public void draw() {
		// 点滅
		if (this.hasDamaged() && (damageTimer / 3 % 3 == 0)) {return;}

		setImage();
		// マップ上の描画位置補正
		float gapX = (DRAW_WIDTH - WIDTH) / 2;
		// Horizontal gap (48 - 30) / 2 = 9 px and vertical gap (32 - 30) / 2 = 1 px centre the
		// wider image on the hitbox.
		float gapY = (DRAW_HEIGHT - HEIGHT) / 2;
		enemySprite.setPos(posX - stage.getMapPosX() - gapX, posY - stage.getMapPosY() - gapY);
		enemySprite.draw();
	}

	/**
	 * Rows: LEFT 0, RIGHT 1, downward facings 2, upward facings 3. The lookup is unboxed, so every
	 * facing needs an entry.
	 */
	private static HashMap<Direction, Integer> directionToLine = new HashMap<>();
	/** アニメーションの間隔 */
	private static final int INTERVAL = 5;
	/** アニメーションのフレーム数 */
	private final int FRAME_NUMBER = 6;

	static {
		directionToLine.put(Direction.LEFT, 0);
		directionToLine.put(Direction.RIGHT, 1);
		directionToLine.put(Direction.DOWN, 2);
		directionToLine.put(Direction.LOWER_LEFT, 2);
		directionToLine.put(Direction.LOWER_RIGHT, 2);
		directionToLine.put(Direction.UP, 3);
		directionToLine.put(Direction.UPPER_LEFT, 3);
		directionToLine.put(Direction.UPPER_RIGHT, 3);
	}

	private void setImage() {
		if (Mover.animationStop) {return;}

		// 向きによって画像切り替え (各行の先頭コマは使わない)
		int row = directionToLine.get(direction);
		// The + 1 skips chip 0 of each row: counterDraw / 5 gives 0..4, so columns 1..5 are used.
		int column = counterDraw / INTERVAL + 1;
		// Example: facing DOWN gives row 2, and counterDraw 7 gives column 7 / 5 + 1 = 2, so the
		// chip is 2 * 6 + 2 = 14.
		int id = row * FRAME_NUMBER + column;
		enemySprite.setChipID(id);

		// The counter wraps at 5 * (6 - 1) = 25, so the column tops out at 5 and never runs into
		// the next row.
		counterDraw = (counterDraw + 1) % (INTERVAL * (FRAME_NUMBER - 1));
	}
}
