/*
 * Placeholder knockback AI: move() returns at once, and both the start and stop conditions return
 * false.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;

/**
 * 敵のノックバック用のAIです。
 * 現状は何も動作しません。
 */
public class AIKnockBack extends EnemyAI {
	public AIKnockBack(Enemy enemy) {
		super(enemy);
	}

	@Override
	public void move() {
		return;
	}

	@Override
	protected boolean startRunning() {
		return false;
	}

	@Override
	protected boolean stopRunning() {
		return false;
	}
}
