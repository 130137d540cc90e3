/*
 * Base for enemies. It stores combat stats, starts hp at maxhp and builds capsule colliders from a
 * box size, either as a hollow four-edge outline or as that outline with a cross through the
 * middle. It also answers whether the stage's player is within the reaction distance. Subclasses
 * call one of the shape builders in their constructor and register their own AIs.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 敵のベースクラス
 *
 * マップごとにこれを継承した敵クラスを実装することを想定します．
 * 継承クラスでは敵のインスタンス生成時にAIを作ってaddAI()を行う．
 *
 */
abstract public class Enemy extends Mover {

	/**
	 * Passed as reactionDistance so that the reaction check covers a range of one million units.
	 */
	public static final float REACTION_ALWAYS = 1e6f;
	public static final float NON_REACTION = 0.0f; // 反応しない場合（プレイヤーを狙わなくなる）

	public float attack;
	public float speed;

	/**
	 * Fixed at construction; isReactingToPlayer compares the player's distance against it.
	 */
	private float reactionDistance;	// この距離よりプレイヤーが近いときに反応

	public Enemy(Stage stage, float maxhp, float attack, float speed, float reactionDistance) {
		super(stage);

		// maxHp keeps the starting value while hp falls, so code that scales by maxHp still sees
		// the full amount.
		this.maxHp = maxhp;
		this.hp = maxhp;

		this.attack = attack;
		this.speed = speed;


		this.reactionDistance = reactionDistance;

		// Sets the invincible time length to zero for every enemy. EnemyBossFairy instead uses
		// invincibleInfinity to block damage during its warp.
		setInvincibleTimeLength(0);

	}


	/*
	 * コリジョンの作成
	 */
	public void setShapeAsRectangle(float width, float height) {
		// Four capsules run along the top, right, bottom and left edges in clockwise order,
		// leaving the inside hollow. The radius is min(5, edge/6), and hRadius trims each capsule
		// back from the corners. For a 32x32 box: edge is 32, radius is 5 and hRadius is about
		// 5.33, so the top capsule runs from x≈10.33 to x≈20.67 at y=5.
		Shape shape = new Shape();
		float edge = Math.min(width, height);
		float radius = Math.min(5f, edge / 6f);
		float hRadius = edge / 6f;
		shape.add(new Capsule(this, radius + hRadius, radius, width  - 1 - radius - hRadius, radius, radius));
		shape.add(new Capsule(this, width - 1 - radius, radius + hRadius, width - 1 - radius, height - 1 - radius - hRadius, radius));
		shape.add(new Capsule(this, width - 1 - radius - hRadius, height - 1 - radius, radius + hRadius, height - 1 - radius, radius));
		shape.add(new Capsule(this, radius, height - 1 - radius - hRadius, radius, radius + hRadius, radius));
		this.shape = shape;
	}
	/**
	 * The radius is fixed at 5. baseL and baseT shift only the left and top coordinates. The right
	 * and bottom edges stay at width-1 and height-1 from the origin, so width and height act as
	 * the right and bottom coordinates.
	 */
	public void setShapeAsRectangle(float width, float height, float baseL, float baseT) { // baseL, baseTは絵の中でのコライダーの始点です
		Shape shape = new Shape();
		float edge = Math.min(width, height);
		float radius = 5f;
		float hRadius = edge / 6f;
		shape.add(new Capsule(this, baseL + radius + hRadius, baseT + radius, width  - 1 - radius - hRadius, baseT + radius, radius));
		shape.add(new Capsule(this, width - 1 - radius, baseT + radius + hRadius, width - 1 - radius, height - 1 - radius - hRadius, radius));
		shape.add(new Capsule(this, width - 1 - radius - hRadius, height - 1 - radius, baseL + radius + hRadius, height - 1 - radius, radius));
		shape.add(new Capsule(this, baseL + radius, height - 1 - radius - hRadius, baseL + radius, baseT + radius + hRadius, radius));
		
		this.shape = shape;
	}


	
	/**
	 * Adds a horizontal and a vertical capsule through the middle to the four-edge outline,
	 * forming a cross inside the width x height box whose top-left corner is at baseL, baseT.
	 */
	public void setShapeAsRectangleCross(float width, float height, float baseL, float baseT) {//十字のコライダー基盤です
		// Unlike the overload above, every point is offset by baseL and baseT, so the box spans
		// baseL..baseL+width-1. The two middle capsules sit at (height-1)/2 and (width-1)/2; for a
		// 60x60 box that is 29.5.
		Shape shape = new Shape();
		float edge = Math.min(width, height);
		float radius = 5f;
		float hRadius = edge / 6f;
		shape.add(new Capsule(this, baseL + radius + hRadius, baseT + radius, baseL + width  - 1 - radius - hRadius, baseT + radius, radius));
		shape.add(new Capsule(this, baseL + width - 1 - radius, baseT + radius + hRadius, baseL + width - 1 - radius, baseT + height - 1 - radius - hRadius, radius));
		shape.add(new Capsule(this, baseL + width - 1 - radius - hRadius, baseT + height - 1 - radius, baseL + radius + hRadius, baseT + height - 1 - radius, radius));
		shape.add(new Capsule(this, baseL + radius, baseT + height - 1 - radius - hRadius, baseL + radius, baseT + radius + hRadius, radius));
		// Horizontal middle bar, trimmed by radius+hRadius at both ends like the edges.
		shape.add(new Capsule(this, baseL + width - 1 - radius - hRadius, baseT + (height - 1) / 2, baseL + radius + hRadius, baseT + (height - 1) / 2, radius));
		shape.add(new Capsule(this, baseL + (width - 1) / 2, baseT + radius + hRadius, baseL + (width - 1) / 2, baseT + height - 1 - radius - hRadius, radius));
		this.shape = shape;
	}
	public void setShapeAsRectangleCross(float width, float height) {
		// The radius is fixed at 5 here, while setShapeAsRectangle uses min(5, edge/6).
		Shape shape = new Shape();
		float edge = Math.min(width, height);
		float radius = 5f;
		float hRadius = edge / 6f;
		shape.add(new Capsule(this, radius + hRadius, radius, width  - 1 - radius - hRadius, radius, radius));
		shape.add(new Capsule(this, width - 1 - radius, radius + hRadius, width - 1 - radius, height - 1 - radius - hRadius, radius));
		shape.add(new Capsule(this, width - 1 - radius - hRadius, height - 1 - radius, radius + hRadius, height - 1 - radius, radius));
		shape.add(new Capsule(this, radius, height - 1 - radius - hRadius, radius, radius + hRadius, radius));
		shape.add(new Capsule(this, width - 1 - radius - hRadius, (height - 1) / 2, radius + hRadius, (height - 1) / 2, radius));
		shape.add(new Capsule(this, (width - 1) / 2, radius + hRadius, (width - 1) / 2, height - 1 - radius - hRadius, radius));
		this.shape = shape;
	}

	// この距離内にプレイヤーがいると反応する
	public boolean isReactingToPlayer() {
		// The player is fetched fresh from the stage on each call.
		Player player = stage.getPlayer();
		return isWithinDistance(player, reactionDistance);
	}
	
	

}
