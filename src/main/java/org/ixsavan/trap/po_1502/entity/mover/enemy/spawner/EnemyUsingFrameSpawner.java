/*
 * Spawner entity for EnemyUsingFrame with a cap of one. The constructor wires in the default
 * AIEnemySpawner, which reads these three hooks.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.spawner;

import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyUsingFrame;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EnemyUsingFrameSpawner extends EnemySpawner {
	private static final Class<? extends Enemy> ENEMY_CLASS = EnemyUsingFrame.class;
	/**
	 * Cooldown of 7200 move calls after a spawn, reset to zero by a despawn.
	 */
	private static final int INTERVAL = 60 * 120;
	private static final int MAX_ENEMY_NUMBER = 1;

	public EnemyUsingFrameSpawner(Stage stage) {
		super(stage);
		setAISpawner();
	}
	
	@Override
	protected Class<? extends Enemy> getEnemyClass() {
		return ENEMY_CLASS;
	}
	
	@Override
	protected int getInterval() {
		return INTERVAL;
	}
	
	@Override
	protected int getMaxEnemyNumber() {
		return MAX_ENEMY_NUMBER;
	}
}
