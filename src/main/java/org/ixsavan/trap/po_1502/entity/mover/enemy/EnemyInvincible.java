/*
 * Defines a 5-HP enemy that chases the player with AIStraightChasing and ignores hits that come
 * from behind or the far sides. The constructor sets a 30x30 hitbox and registers four AIs. draw
 * picks a sprite chip from the current facing and an animation counter, and that counter restarts
 * whenever the chase AI reports it has stopped. damaged replaces the base damage handling: a hit
 * only counts when the attack direction is the facing or one rotation step either side of it; any
 * other hit just plays a deflect sound.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import java.util.HashMap;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIKnockBack;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIPushed;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIStraightChasing;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AITouchDamage;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * プレイヤーに突進してくる
 * 向きに近い方向以外からのダメージで無敵
 */
public class EnemyInvincible extends Enemy {
	/** パラメータ：最大HP */
	private static final float STATUS_MAX_HP = 5.0f;
	/** パラメータ：攻撃力 */
	private static final float STATUS_ATTACK = 0.24f;
	/** パラメータ：移動速度 */
	private static final float STATUS_SPEED = 3.5f;
	/** パラメータ：認識距離 */
	private static final float REACTION_DISTANCE = 250;

	/** 描画時の幅 */
	private static final float DRAW_WIDTH = 32;
	/** 描画時の高さ */
	private static final float DRAW_HEIGHT = 48;
	/** 当たり判定サイズ：幅 */
	private static final float WIDTH = 30;
	/** 当たり判定サイズ：高さ */
	private static final float HEIGHT = 30;

	/**
	 * Sprite sheet of 32x48 chips, four per row; setImage picks the row from directionToLine and
	 * the column from counterDraw.
	 */
	private MapSprite enemySprite;
	/** 描画用カウント */
	private int counterDraw;


	/** 直進追尾AI */
	private AIStraightChasing aiStraightChasing;


	/**
	 * プレイヤーに突進してくる
	 * 向きに近い方向以外からのダメージで無敵
	 *
	 * @param stage ステージ
	 */
	public EnemyInvincible(Stage stage) {
		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, REACTION_DISTANCE);
		// 当たり判定をセット
		this.setSize(WIDTH, HEIGHT);
		this.setShapeAsRectangle(WIDTH, HEIGHT);

		// AIを補完
		aiStraightChasing = new AIStraightChasing(this);
		// The chase AI is also kept in a field, because setImage asks it whether the enemy has
		// stopped.
		this.addAI(aiStraightChasing);//直進追尾
		this.addAI(new AITouchDamage(this));//接触ダメージ
		this.addAI(new AIPushed(this));//プレイヤーに押し戻される
		this.addAI(new AIKnockBack(this));//のけぞる、気絶する

		// 画像
		enemySprite = new MapSprite(
				"main/resources/img/enemy/penguin.png",DRAW_WIDTH, DRAW_HEIGHT, 0, 0, 32, 48);
	}

	/**
	 * Maps facings to sprite rows: downward ones to 0, upward ones to 1, RIGHT to 2 and LEFT to 3.
	 * setImage unboxes the lookup, so every facing the enemy can take needs an entry here.
	 */
	private static HashMap<Direction, Integer> directionToLine = new HashMap<>();
	/** アニメーションの間隔 */
	private static final int INTERVAL = 5;
	/** アニメーションのフレーム数 */
	private final int FRAME_NUMBER = 4;

	static {
		directionToLine.put(Direction.DOWN, 0);
		directionToLine.put(Direction.LOWER_LEFT, 0);
		directionToLine.put(Direction.LOWER_RIGHT, 0);
		directionToLine.put(Direction.UP, 1);
		directionToLine.put(Direction.UPPER_LEFT, 1);
		directionToLine.put(Direction.UPPER_RIGHT, 1);
		directionToLine.put(Direction.RIGHT, 2);
		directionToLine.put(Direction.LEFT, 3);
	}

	/**
	 * Blinking while damaged: a frame is skipped whenever damageTimer / 3 % 3 == 0. For example,
	 * timer values 0–2 and 9–11 hide the sprite and 3–8 show it, so one frame in three is hidden.
	 */
	@Override
	public void draw() {
		// 点滅
		if (this.hasDamaged() && (damageTimer / 3 % 3 == 0)) {return;}

		setImage();
		// マップ上の描画位置補正
		float gapX = 1.0f;
		// Offsets of 1 px left and 14 px up put the 32x48 image over the 30x30 hitbox. The image
		// runs from posY-14 to posY+34, so most of its extra height sits above the hitbox.
		// Subtracting the map position turns world coordinates into screen coordinates.
		float gapY = 14.0f;
		enemySprite.setPos(posX - stage.getMapPosX() - gapX, posY - stage.getMapPosY() - gapY);
		enemySprite.draw();
	}

	private void setImage() {
		// While the global animationStop flag is set, both the chip and the counter keep their
		// current values.
		if (Mover.animationStop) {return;}

		// 向きによって画像切り替え
		if (aiStraightChasing.stops()) {
			// Restarting the counter while stopped holds the first chip of the current row.
			counterDraw = 0;
		}
		int row = directionToLine.get(direction);
		int column = counterDraw / INTERVAL;
		// Example: facing RIGHT gives row 2, and counterDraw 12 gives column 12 / 5 = 2, so the
		// chip is 2 * 4 + 2 = 10.
		int id = row * FRAME_NUMBER + column;
		enemySprite.setChipID(id);

		// The counter wraps at INTERVAL * FRAME_NUMBER = 20, so the column stays in 0..3 and each
		// chip is shown for 5 draws.
		counterDraw = (counterDraw + 1) % (INTERVAL * FRAME_NUMBER);
	}

	/**
	 * ダメージを受けた後の処理
	 *
	 * 向きとその両隣以外の方向からの攻撃は無効
	 */
	@Override
	public void damaged(float damageValue, Direction attackDirection, boolean knockBacking) {
		// While isInvincible holds, the attack is dropped completely, with no sound and no
		// knock-back.
		if (isInvincible()) {return;}

		if (isInvinsibleDirection(attackDirection)) {
			// 無効な方向
			playSE(23); // 弾かれる音
		} else {
			// 有効な方向
			playSE(10); // ダメージ音

			// Keeping prevHP means the defeat sound plays only on the hit that takes HP from above
			// zero to zero. HP is clamped so it never goes below 0.
			float prevHP = hp;
			hp = Math.max(0, hp - damageValue);
			if (hp <= 0 && prevHP > 0) { playSE(9); } // 倒した音

			// A valid hit starts the invincibility window and sets a 45-frame damageTimer, which
			// draw uses for blinking.
			invincibleTimer = invincibleTimeLength;
			damageTimer = 45;

			// The attack direction is written to the knock-back state even when knockBacking is
			// false.
			knockBack.doing = knockBacking;
			knockBack.direction = attackDirection;
		}
	}

	/**
	 * Returns false when attackDirection equals getRotatingDirection(-1), (0) or (1) of the
	 * current facing, and true otherwise.
	 */
	private boolean isInvinsibleDirection(Direction attackDirection) {
		for (int i = -1; i <= 1; ++i) {
			if (attackDirection == direction.getRotatingDirection(i)) return false;
		}
		return true;
	}
}
