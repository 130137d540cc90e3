/*
 * For stage indexes 0 to 3, the test makes the player invincible and walks it around each spawner
 * so that enemies spawn, recording every entity class it sees. It then checks the tree's collider
 * and parks the player below each enemy for 120 frames to see movement and attacks. Finally it
 * sets every enemy's hp to 0 and checks that they are removed. At the end the enemy classes seen,
 * minus split children, must equal exactly the eleven listed kinds.
 */
package org.ixsavan.trap.po_1502;

import static org.ixsavan.trap.po_1502.StageTest.stage;
import static org.ixsavan.trap.po_1502.StartTest.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyBullet;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyChasingPlayer;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyFlying;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyInvincible;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyMimicryHerb;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyMimicryTerrian;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyMovingHorizontal;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyMovingVirtical;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemySplit;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemySplitChild;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyStill;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyTeleport;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyUsingFrame;
import org.ixsavan.trap.po_1502.entity.mover.enemy.spawner.EnemySpawner;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Vector;
import org.ixsavan.trap.po_1502.scene.SceneStage;
import org.junit.jupiter.api.Test;

/** Job 4: across stages 1 to 4 every spawner id (10 to 20) brings its enemies, which act and die. */
class EnemiesTest {
	/** Left, right, top and bottom of the entity's collider, relative to its position. */
	static List<Float> extent(Entity e) {
		// The bounds start inverted so the first vector sets all four; an entity with no capsules
		// returns the extreme floats unchanged.
		float l = Float.MAX_VALUE, r = -Float.MAX_VALUE, t = Float.MAX_VALUE, b = -Float.MAX_VALUE;
		for (Capsule c : e.shape) {
			// Each capsule widens the box by its radius around every vector. A vector at (10, 20)
			// with r 5 gives 5, 15, 15 and 25.
			for (Vector v : c.s.vectors) {
				l = Math.min(l, v.x - c.r);
				r = Math.max(r, v.x + c.r);
				t = Math.min(t, v.y - c.r);
				b = Math.max(b, v.y + c.r);
			}
		}
		return List.of(l, r, t, b);
	}

	@Test
	void everyEnemyKindAppearsActsAndDies() throws Throwable {
		GameDriver.play(game -> {
			game.newGame();

			Set<Class<?>> kinds = new HashSet<>();
			boolean attacked = false;
			int trees = 0;
			for (int no = 0; no < 4; no++) {
				int stageNo = no;
				// Stage 0 is already loaded by newGame, so only the later stages are switched, on
				// the game thread.
				if (no > 0) {
					game.onGameThread(() -> ((SceneStage) SceneStage.getInstance(SceneStage.class)).changeMap(stageNo, 0));
				}
				game.frames(100);
				Player player = stage().getPlayer();
				player.invincibleInfinity = true;
				List<Entity> spawners = new ArrayList<>();
				for (Entity e : stage().getEntityList()) {
					if (e instanceof EnemySpawner) {
						spawners.add(e);
					}
				}
				// Spawners bring enemies while they lie just outside the view: stand on each side.
				for (Entity s : spawners) {
					// Each position gets two frames to spawn, and the classes present are
					// collected after each one.
					for (float[] d : new float[][] { { -302, 0 }, { 302, 0 }, { 0, -240 }, { 0, 248 } }) {
						player.posX = s.posX + d[0];
						player.posY = s.posY + d[1];
						game.frames(2);
						stage().getEntityList().forEach(e -> kinds.add(e.getClass()));
					}
				}
				Map<Entity, float[]> start = new HashMap<>();
				for (Entity e : stage().getEntityList()) {
					if (e instanceof EnemyMimicryTerrian) {
						assertEquals(List.of(5f, 58f, 5f, 90f), extent(e), "the tree's cross collider is inset 5 px in its 64 x 96 box");
						trees++;
					}
					// The player moves to 96 px below each enemy in turn and ends below the last
					// one in list order; the start positions are kept to detect movement.
					if (e instanceof Enemy) {
						start.put(e, new float[] { e.posX, e.posY });
						player.posX = e.posX;
						player.posY = e.posY + 96;
					}
				}
				game.frames(120);
				// The flag collects across stages: a bullet on the field, or player hp under 1,
				// counts as an attack.
				attacked |= stage().getEntityList().stream().anyMatch(e -> e instanceof EnemyBullet) || player.hp < 1;
				// Only one enemy has to move, since some kinds stand still.
				assertTrue(start.entrySet().stream().anyMatch(m -> m.getKey().posX != m.getValue()[0] || m.getKey().posY != m.getValue()[1]),
						"enemies move on stage " + (no + 1));
				for (Entity e : start.keySet()) {
					e.hp = 0;
				}
				// One frame gives the stage a chance to drop the enemies at hp 0.
				game.frames(1);
				assertTrue(stage().getEntityList().stream().noneMatch(start::containsKey), "enemies at hp 0 are gone");
			}
			assertTrue(attacked, "enemies attack");
			assertTrue(trees > 0, "a tree stands on some stage");
			// Split children are removed because they come from EnemySplit, not from spawners, and
			// non-enemy classes are removed as well.
			kinds.removeIf(k -> !Enemy.class.isAssignableFrom(k) || k == EnemySplitChild.class);
			assertEquals(Set.of(EnemyStill.class, EnemyMovingVirtical.class, EnemyMovingHorizontal.class, EnemyChasingPlayer.class,
					EnemySplit.class, EnemyInvincible.class, EnemyMimicryHerb.class, EnemyMimicryTerrian.class, EnemyUsingFrame.class,
					EnemyFlying.class, EnemyTeleport.class), kinds);
		});
	}
}
