/*
 * Base for spawner entities that have an empty Shape and draw nothing. Subclasses supply the enemy
 * class, interval and cap through three hooks, and setAISpawner() passes them to a new
 * AIEnemySpawner.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.spawner;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.stage.Stage;

public abstract class EnemySpawner extends Mover {
	
	/**
	 * This constructor adds no AI. Each subclass must call one of the setAISpawner overloads
	 * itself.
	 */
	public EnemySpawner(Stage stage) {
		super(stage);
		shape = new Shape();
	}

	public void setAISpawner() {
		addAI(new AIEnemySpawner(this, getEnemyClass(), getInterval(), getMaxEnemyNumber()));
	}

	public void setAISpawner(AIEnemySpawner ai) {
		addAI(ai);
	}
	
	@Override
	public void draw() {
	}

	protected abstract Class<? extends Enemy> getEnemyClass();
	protected abstract int getInterval();
	protected abstract int getMaxEnemyNumber();
}
