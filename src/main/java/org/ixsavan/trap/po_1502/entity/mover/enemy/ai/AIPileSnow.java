/*
 * On each move, marks snow in the map chips under a 3 by 3 grid of points around the mover,
 * skipping chips whose entity map cell is not -1.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;

public class AIPileSnow extends AI {
	
	public AIPileSnow(Mover mover) {
		super(mover);
	}

	@Override
	public void move() {
		
		final float range = 8f; 
		
		for(int i = 0; i < 3; ++i) {
			for(int j = 0; j < 3; ++j) {
				
				// The offsets are -8, +8 and +24 pixels; with chip size 32 and center x 100 they
				// give columns 2, 3 and 3.
				int x = (int) ((mover.getCenterX() + (i * range * 2) - range) / stage.getChipSize());
				int y = (int) ((mover.getCenterY() + (j * range * 2) - range) / stage.getChipSize());
					
				if (0 <= x && 0 <= y && x < stage.getMapWidth() && y < stage.getMapHeight()){
					
					int entid = stage.getEntityMapData().getEntity(x, y);
					
					if (entid == -1) {
						
						stage.getSnowMapData().setEntity(x, y, 3);
					}
				}
			}
		}
	}
}
