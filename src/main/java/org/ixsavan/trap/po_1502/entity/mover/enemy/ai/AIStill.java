/*
 * Pins the enemy at the position it has on the first move call. That call records posX and posY,
 * and each later call writes them back, undoing any movement made in between.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;

/**
 * 単に座標を固定するAIクラス
 */
public class AIStill extends EnemyAI {

	private static final float UNREAD = -111.111f;

	private float fixedPosX, fixedPosY;

	public AIStill(Enemy enemy) {
		super(enemy);

		fixedPosX = fixedPosY = UNREAD;
	}

	@Override
	public void move() {
		if(fixedPosX == UNREAD) {
			fixedPosX = enemy.posX;
			fixedPosY = enemy.posY;
		}
		else {
			enemy.posX = fixedPosX;
			enemy.posY = fixedPosY;
		}
	}

	@Override
    protected boolean startRunning() {
		return true;
	}

	@Override
    protected boolean stopRunning() {
		return false;
	}
}
