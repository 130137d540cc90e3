/*
 * Spawner entity for EnemySplit with a cap of one. It installs AIEnemySplitSpawner so that a
 * parent and its children are despawned and counted dead together.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.spawner;

import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemySplit;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EnemySplitSpawner extends EnemySpawner {
	private static final Class<? extends Enemy> ENEMY_CLASS = EnemySplit.class;
	private static final int INTERVAL = 60 * 120;
	private static final int MAX_ENEMY_NUMBER = 1;

	public EnemySplitSpawner(Stage stage) {
		super(stage);
		// This path never calls getEnemyClass, because AIEnemySplitSpawner fixes EnemySplit
		// itself. The two must be changed together.
		setAISpawner(new AIEnemySplitSpawner(this, getInterval(), getMaxEnemyNumber()));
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
