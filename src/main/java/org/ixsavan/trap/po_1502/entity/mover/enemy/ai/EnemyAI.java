/*
 * Base for enemy AIs: passes the enemy to AI and also keeps it as an Enemy, so subclasses can
 * reach Enemy-only members.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;

/**
 * {@link Enemy}用のＡＩの親．<br />
 * ｍｏｖｅｒ変数も自分のほうに合わせる．
 */
public abstract class EnemyAI extends AI {
	
	/** このＡＩが動かすEnemy */
	protected final Enemy enemy;
	
	
	/**
	 * コンストラクタ．
	 * @param enemy ＡＩの対象とする敵．
	 */
	public EnemyAI(Enemy enemy) {
		super(enemy);
		this.enemy = enemy;
	}

}
