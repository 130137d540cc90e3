/*
 * A ground enemy that chases the player. It registers chase, touch-damage, push and knockback AIs
 * and draws a 48x32 sprite whose row comes from the facing direction. The column cycles over three
 * frames.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import java.util.HashMap;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIKnockBack;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIPushed;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIChasingPlayerMove;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AITouchDamage;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * Stats: 3 HP, reaction at 300 units.
 */
public class EnemyChasingPlayer extends Enemy {
	private static final float STATUS_MAX_HP = 3.0f;
	private static final float STATUS_ATTACK = 0.24f;
	private static final float STATUS_SPEED = 2.5f;
	private static final float REACTION_DISTANCE = 300f;

	private static final float WIDTH = 32f;
	private static final float HEIGHT = 32f;

	private MapSprite enemySprite;
	private int counterDraw;

	public EnemyChasingPlayer(Stage stage) {
		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, REACTION_DISTANCE);
		setSize(WIDTH, HEIGHT);
		setShapeAsRectangle(WIDTH, HEIGHT);

		addAI(new AIChasingPlayerMove(this));
		addAI(new AITouchDamage(this));
		addAI(new AIPushed(this));
		addAI(new AIKnockBack(this));

		// Each instance owns its sprite. The 48-wide image is drawn over a 32-wide collider, and
		// gapX 8 centres it: (48-32)/2.
		enemySprite = new MapSprite("main/resources/img/enemy/boar.png", DRAW_WIDTH, DRAW_HEIGHT, 0f, 0f, DRAW_WIDTH, DRAW_HEIGHT);
		counterDraw = 0;
	}

	private static final float DRAW_WIDTH = 48f;
	private static final float DRAW_HEIGHT = 32f;

	@Override
	public void draw() {
		// Same flicker rule as the other enemies: hidden when damageTimer/3 % 3 == 0.
		if (hasDamaged() && (damageTimer / 3 % 3 == 0)) {
			return;
		}
		setImage();
		float gapX = 8, gapY = 0;
		enemySprite.setPos(posX - stage.getMapPosX() - gapX, posY - stage.getMapPosY() - gapY);
		enemySprite.draw();
	}

	/**
	 * Maps facing to a sprite row. Diagonals share the up or down row, and left and right each
	 * have their own.
	 */
	private static HashMap<Direction, Integer> directionToLine = new HashMap<Direction, Integer>();
	static {
		directionToLine.put(Direction.DOWN, 2);
		directionToLine.put(Direction.LOWER_LEFT, 2);
		directionToLine.put(Direction.LOWER_RIGHT, 2);
		directionToLine.put(Direction.UP, 3);
		directionToLine.put(Direction.UPPER_LEFT, 3);
		directionToLine.put(Direction.UPPER_RIGHT, 3);
		directionToLine.put(Direction.RIGHT, 0);
		directionToLine.put(Direction.LEFT, 1);
	}

	private static final int INTERVAL = 5;
	private final int FRAME_NUMBER = 3;

	private void setImage() {
		// While animations are stopped, the chip and the counter both stay frozen.
		if (Mover.animationStop) {
			return;
		}
		int row = directionToLine.get(direction);
		int column = counterDraw / INTERVAL;
		// Example: facing UP (row 3) with counterDraw 12 gives column 2 and chip 3*3+2 = 11.
		int id = row * FRAME_NUMBER + column;
		enemySprite.setChipID(id);

		// Wraps at INTERVAL*FRAME_NUMBER = 15, so the column stays within 0–2.
		counterDraw = (counterDraw + 1) % (INTERVAL * FRAME_NUMBER);
	}
}
