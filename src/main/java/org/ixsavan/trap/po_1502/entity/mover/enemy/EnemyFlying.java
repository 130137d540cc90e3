/*
 * A flying enemy with a flying height of 100. It registers flying, touch-damage, flying-push and
 * knockback AIs. It draws a 64x64 sprite over a 40x40 collider, facing only left or right and
 * cycling six frames.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import java.util.HashMap;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIKnockBack;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIPushedFlying;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIFlying;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AITouchDamage;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EnemyFlying extends Enemy {
	private static final float STATUS_MAX_HP = 5.0f;
	private static final float STATUS_ATTACK = 0.24f;
	private static final float STATUS_SPEED = 2.5f;
	private static final float REACTION_DISTANCE = 500f;

	private static final float DRAW_WIDTH = 64f;
	private static final float DRAW_HEIGHT = 64f;

	private static final float WIDTH = 40f;
	private static final float HEIGHT = 40f;

	private MapSprite enemySprite;
	private int counterDraw;
	private Direction directionDraw;

	public EnemyFlying(Stage stage) {
		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, REACTION_DISTANCE);
		// Height used by the flying AIs; the other enemies here leave it unset.
		flyingHeight = 100f;
		setSize(WIDTH, HEIGHT);
		setShapeAsRectangle(WIDTH, HEIGHT);

		addAI(new AIFlying(this));
		addAI(new AITouchDamage(this));
		addAI(new AIPushedFlying(this));
		addAI(new AIKnockBack(this));

		// A 64x64 image drawn over the 40x40 collider. The gaps in draw shift it by 8 horizontally
		// and 14 vertically.
		enemySprite = new MapSprite("main/resources/img/enemy/eagle.png", DRAW_WIDTH, DRAW_HEIGHT, 0f, 0f, DRAW_WIDTH, DRAW_HEIGHT);
		counterDraw = 0;
		// The initial facing until a mapped direction is seen.
		directionDraw = Direction.RIGHT;
	}

	private final int FRAME_NUMBER = 6;

	@Override
	public void draw() {
		// Unlike the other enemies here, draw has no damage flicker, so the sprite is drawn every
		// call.
		setImage();
		float gapX = 8, gapY = 14;
		enemySprite.setPos(posX - stage.getMapPosX() - gapX, posY - stage.getMapPosY() - gapY);
		enemySprite.draw();
	}

	/**
	 * UP and DOWN have no entry, so moving straight up or down keeps the last left or right
	 * facing.
	 */
	private static HashMap<Direction, Direction> eightDirToTwoDir = new HashMap<Direction, Direction>();
	static {
		eightDirToTwoDir.put(Direction.UPPER_RIGHT, Direction.RIGHT);
		eightDirToTwoDir.put(Direction.LOWER_RIGHT, Direction.RIGHT);
		eightDirToTwoDir.put(Direction.RIGHT, Direction.RIGHT);
		eightDirToTwoDir.put(Direction.UPPER_LEFT, Direction.LEFT);
		eightDirToTwoDir.put(Direction.LOWER_LEFT, Direction.LEFT);
		eightDirToTwoDir.put(Direction.LEFT, Direction.LEFT);
	}

	private static final int INTERVAL = 5;

	private void setImage() {
		if (Mover.animationStop) {
			return;
		}
		if (eightDirToTwoDir.containsKey(direction)) {
			directionDraw = eightDirToTwoDir.get(direction);
		}
		// The LEFT row is 0 and the RIGHT row is 1.
		int row = (directionDraw == Direction.LEFT) ? 0 : 1;
		int column = counterDraw / INTERVAL;
		// Example: facing right with counterDraw 27 gives column 5 and chip 1*6+5 = 11.
		int id = row * FRAME_NUMBER + column;
		enemySprite.setChipID(id);

		// Wraps at 5*6 = 30, so the column stays within 0–5.
		counterDraw = (counterDraw + 1) % (INTERVAL * FRAME_NUMBER);
	}
}
