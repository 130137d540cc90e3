/*
 * Clears snow around its mover every frame by writing 0 into the stage's snow map at up to four
 * tiles.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;

/**
 * 周囲の雪をとかす動作です。
 */
public class AIMeltSnow extends AI{

	public AIMeltSnow(Mover mover) {
		super(mover);
	}
	
	@Override
	public void move() {
		float range = 10;
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				// i and j of 0 or 1 give offsets of -10 and +10, so the four corners of a 20-by-20
				// square around the center are sampled. With chip size 32 and center (50, 50),
				// every corner lands in tile (1, 1).
				int tx = (int) ((mover.getCenterX() + i * range * 2 - range) / stage.getChipSize());
				int ty = (int) ((mover.getCenterY() + j * range * 2 - range) / stage.getChipSize());
				// The int cast truncates toward zero, so a point at -5 maps to tile 0 instead of
				// being skipped. Indices past the map's edge are skipped.
				if (tx < 0 || ty < 0 || tx >= stage.getMapWidth() || ty >= stage.getMapHeight()) continue;
				
				stage.getSnowMapData().setEntity(tx, ty, 0);
			}
		}
	}

	@Override
	protected boolean startRunning() {
		// The AI always runs, and stopRunning never stops it.
		return true;
	}

	@Override
	protected boolean stopRunning() {
		return false;
	}

}
