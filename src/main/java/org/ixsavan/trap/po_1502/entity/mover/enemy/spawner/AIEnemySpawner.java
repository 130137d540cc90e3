/*
 * Drives a spawner entity on each move call. It first drops tracked enemies that have drifted into
 * the despawn ring or died. Then it creates a new enemy at the spawner's position when four things
 * hold: the cooldown is over, the tracked count is under the cap, the spawner sits just off
 * screen, and no enemy is close by. Spawning and despawning share one timer, and every position
 * test is made against the stage's camera rectangle.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.spawner;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class AIEnemySpawner extends AI {
	protected Class<? extends Enemy> enemyClass;
	protected final int interval;
	protected final int maxEnemyNumber;
	/**
	 * Spawn cooldown in move calls; spawning is allowed only at 0. A spawn sets it to interval and
	 * a despawn clears it.
	 */
	protected int timer;
	/**
	 * Enemies this spawner created that are not yet seen as dead. Its size is what maxEnemyNumber
	 * caps.
	 */
	protected List<Enemy> spawnedEnemies;
	
	//敵のスポーン範囲を定義
	protected final static float SPAWN_RANGE = 100.f;
	/**
	 * An enemy is despawned only inside the ring from 400 to 600 units outside the view. Enemies
	 * on screen, close to it or farther away are kept.
	 */
	protected final static float DISPAWN_INNER_RANGE = 400.f;
	protected final static float DISPAWN_OUTER_RANGE = 600.f;
	/**
	 * Radius around the spawner that must hold no Enemy of any kind before a spawn.
	 */
	protected final static float ENEMY_FIND_RANGE =  30.f;

	public AIEnemySpawner(Mover mover, Class<? extends Enemy> enemyClass, int interval, int maxEnemyNumber) {
		super(mover);
		this.enemyClass = enemyClass;
		this.interval = interval;
		this.maxEnemyNumber = maxEnemyNumber;
		timer = 0;
		spawnedEnemies = new LinkedList<>();
	}

	@Override
	public void move() {
		Iterator<Enemy> itr = spawnedEnemies.iterator();
		while (itr.hasNext()) {
			Enemy enemy = itr.next();
			if (satisfiesDispawnCondition(enemy)) {
				dispawn(enemy);
				// Clearing the cooldown lets a replacement spawn as soon as the other conditions
				// hold.
				timer = 0;
			}
	
			// This check runs after the despawn, so an enemy despawned here is removed in the same
			// pass and its slot is free for the spawn check below.
			if (isDead(enemy)) {
				itr.remove();
			}
		}

		if (satisfiesSpawnCondition()) {
			Enemy enemy = newEnemy(stage);
			mover.addEntity(enemy);
			spawnedEnemies.add(enemy);
			timer = interval;
		}
		// This also runs right after a spawn, so with interval 7200 the timer reads 7199 when move
		// returns.
		timer = Math.max(timer - 1, 0);
	}

	protected void dispawn(Enemy enemy) {
		enemy.hp = 0.f;
	}

	protected boolean isDead(Enemy enemy) {
		if (enemy.hp <= 0.f) {
			return true;
		}
		return false;
	}

	private boolean satisfiesSpawnCondition() {
		if (timer > 0) {
			return false;
		}

		if (spawnedEnemies.size() >= maxEnemyNumber) {
			return false;
		}

		//spawnの範囲外だったら発動しない
		if (!isWithinOutOfDisplayRegion(mover.posX, mover.posY, SPAWN_RANGE)) {
			return false;
		}

		//spawnの範囲内にEnemyがいたら発動しない
		for (Entity entity : stage.getEntityList()) {
			if (entity instanceof Enemy && mover.isWithinDistance(entity, ENEMY_FIND_RANGE)) {
				return false;
			}
		}

		return true;
	}

	protected boolean satisfiesDispawnCondition(Enemy enemy) {
		if (!isWithinOutOfDisplayRegion(enemy.posX, enemy.posY, DISPAWN_INNER_RANGE) && isWithinOutOfDisplayRegion(enemy.posX, enemy.posY, DISPAWN_OUTER_RANGE)) {
			return true;
		}
		return false;
	}
	
	private static boolean isWithinRange(float num, float min, float max) {
		if (min <= num && num <= max) {
			return true;
		}
		return false;
	}

	/**
	 * True when the chip-sized square at (x, y) lies in the band of width range around the camera
	 * rectangle, with inclusive bounds. It is false on screen and farther out. Example with range
	 * 100 and camera left edge 0, chip size 32: a left-side hit needs the right edge x+32 in
	 * [-100, 0], so x in [-132, -32].
	 */
	protected boolean isWithinOutOfDisplayRegion(float x, float y, float range) {
		float cameraLeftX = stage.getMapPosX();
		float cameraTopY = stage.getMapPosY();
		float cameraRightX = stage.getMapPosX() + Window.WIDTH;
		float cameraBottomY = stage.getMapPosY() + Window.HEIGHT;
		
		float spawnerLeftX = x;
		float spawnerTopY = y;
		float spawnerRightX = x + stage.getChipSize();
		float spawnerBottomY = y + stage.getChipSize();

		// Left and right strips. Their y span is widened by range above and below, so the corners
		// count too.
		boolean isWithinRegionVirtical = isWithinRange(spawnerTopY, cameraTopY - range, cameraBottomY + range - stage.getChipSize()) &&
										(isWithinRange(spawnerRightX, cameraLeftX - range, cameraLeftX) ||
										 isWithinRange(spawnerLeftX, cameraRightX, cameraRightX + range));

		boolean isWithinRegionHorizontal = isWithinRange(spawnerLeftX, cameraLeftX - range, cameraRightX + range - stage.getChipSize()) &&
										  (isWithinRange(spawnerBottomY, cameraTopY - range, cameraTopY) ||
										   isWithinRange(spawnerTopY, cameraBottomY, cameraBottomY + range));

		// consider that virtical length and horizontal length of object are exactly the same length of chipSize
		if (!isWithinRegionVirtical && !isWithinRegionHorizontal) {
			return false;
		} else {
			return true;
		}
	}

	protected boolean isWithinDisplayRegion(float x, float y) {
		float cameraLeftX = stage.getMapPosX();
		float cameraTopY = stage.getMapPosY();
		float cameraRightX = stage.getMapPosX() + Window.WIDTH;
		float cameraBottomY = stage.getMapPosY() + Window.HEIGHT;

		if (isWithinRange(x, cameraLeftX, cameraRightX) && isWithinRange(y, cameraTopY, cameraBottomY)) {
			return true;
		} else {
			return false;
		}
	}

	private Enemy newEnemy(Stage stage) {
		Enemy instance = null;
		try {
			if (enemyClass != null) {
				// Requires a public constructor taking one Stage. Any reflection failure is
				// printed and caught here.
				instance = enemyClass.getConstructor(Stage.class).newInstance(stage);
			}
			instance.posX = mover.posX;
			instance.posY = mover.posY;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return instance;
	}

	@Override
	protected boolean startRunning() {
		return true;
	}

	@Override
	protected boolean stopRunning() {
		return false;
	}


}
