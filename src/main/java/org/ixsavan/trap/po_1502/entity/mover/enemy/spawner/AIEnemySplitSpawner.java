/*
 * Adapts the spawner AI to splitting enemies by treating a parent and its children as one unit.
 * Despawning sets every member's hp to 0, and the unit counts as dead only when no member has hp
 * left. The unit is despawned only when the parent meets the base despawn rule and every child is
 * also clear of the screen and its near band.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.spawner;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemySplit;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemySplitChild;

public class AIEnemySplitSpawner extends AIEnemySpawner {

	public AIEnemySplitSpawner(Mover mover, int interval, int maxEnemyNumber) {
		super(mover, EnemySplit.class, interval, maxEnemyNumber);
	}

	@Override
	protected void dispawn(Enemy enemy) {
		// Input that is not EnemySplit fails the assert when assertions are enabled. Otherwise
		// dispawn ignores it.
		if (!(enemy instanceof EnemySplit)) {
			assert false;
			return;
		}
		
		enemy.hp = 0.f;
		EnemySplit slime = (EnemySplit) enemy;
		if (slime.hasSplit()) {
			for (EnemySplitChild child : slime.getChildren()) {
				child.hp = 0.f;
			}
		}
	}

	@Override
	protected boolean isDead(Enemy enemy) {
		if (!(enemy instanceof EnemySplit)) {
			assert false;
			return false;
		}

		if (enemy.hp > 0.f) {
			return false;
		}

		EnemySplit slime = (EnemySplit) enemy;
		if (slime.hasSplit()) {
			//selfの子が一体でも生きていれば，まだ死んだとはみなさない
			for (EnemySplitChild child : slime.getChildren()) {
				if (child.hp > 0.f) {
					return false;
				}
			}

			return true;
		}

		return true;
	}

	@Override
	protected boolean satisfiesDispawnCondition(Enemy enemy) {
		if (!(enemy instanceof EnemySplit)) {
			assert false;
			return false;
		}
		
		//自身の子どもが画面の近くにいるようであれば，自身のenemyがdispawnの範囲内であろうとdispawnを起動してはいけない
		if (!super.satisfiesDispawnCondition(enemy)) {
			return false;
		}
		
		EnemySplit slime = (EnemySplit) enemy;
		for (EnemySplitChild child : slime.getChildren()) {
			float rangeInfinity = 100000.f;
			// The 100000 test is false for a child on screen, so a child in view or within 400
			// units outside it blocks the despawn.
			if (isWithinOutOfDisplayRegion(child.posX, child.posY, DISPAWN_INNER_RANGE) || !isWithinOutOfDisplayRegion(child.posX, child.posY, rangeInfinity)) {
				return false;
			}
		}

		return true;
	}

}
