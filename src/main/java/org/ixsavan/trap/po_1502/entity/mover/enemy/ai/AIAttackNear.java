/*
 * Placeholder enemy AI: move() does nothing, and both the start and stop conditions return false.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;

/**
 * 近距離攻撃を行うAIです。
 */
public class AIAttackNear extends EnemyAI {
	
	/**
	 * コンストラクタです。
	 * @param enemy この敵
	 */
	public AIAttackNear(Enemy enemy) {
		super(enemy);
	}

	@Override
	public void move() {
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
