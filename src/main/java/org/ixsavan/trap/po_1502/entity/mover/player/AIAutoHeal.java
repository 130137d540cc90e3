/*
 * Each move() call adds a little to the mover's hp: 0.0015 on EASY, 0.0005 on NORMAL and nothing
 * on any other difficulty. The result is capped at maxHp.
 */
package org.ixsavan.trap.po_1502.entity.mover.player;

import org.ixsavan.trap.po_1502.core.Difficulty;
import org.ixsavan.trap.po_1502.core.Main;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;

class AIAutoHeal extends AI{
	
	public AIAutoHeal(Mover mover) {
		super(mover);
	}
	
	public void move() {
		float heelSpeed = 0;
		if(Main.getDifficulty() == Difficulty.EASY) {
			heelSpeed = 0.0015f;
		}
		else if(Main.getDifficulty() == Difficulty.NORMAL) {
			heelSpeed = 0.0005f;
		}
		mover.hp = mover.hp + heelSpeed > mover.maxHp ? mover.maxHp : mover.hp + heelSpeed;
	}
}
