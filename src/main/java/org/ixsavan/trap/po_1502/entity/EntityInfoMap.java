/*
 * A single shared registry maps integer ids to entity classes and builds new instances by
 * reflection, passing the Stage to a constructor that takes only a Stage. Entity.addEntity(int)
 * looks up an id through getEntity. An unknown id or a failed construction yields null. The ids
 * fall into ranges: terrain, items and the player below 10, enemies and spawners from 10 to 21,
 * the weapon at 100, and bullets from 1000.
 */
package org.ixsavan.trap.po_1502.entity;

import java.util.HashMap;
import java.util.Map;

import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletGrenade;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletPenetration;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletShotGun;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletSnowBall;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletTracking;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletTrap;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletWall;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyBossFairy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyMimicryHerb;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyMimicryTerrian;
import org.ixsavan.trap.po_1502.entity.mover.enemy.spawner.EnemyChasingPlayerSpawner;
import org.ixsavan.trap.po_1502.entity.mover.enemy.spawner.EnemyFlyingSpawner;
import org.ixsavan.trap.po_1502.entity.mover.enemy.spawner.EnemyInvincibleSpawner;
import org.ixsavan.trap.po_1502.entity.mover.enemy.spawner.EnemyMovingHorizontalSpawner;
import org.ixsavan.trap.po_1502.entity.mover.enemy.spawner.EnemyMovingVirticalSpawner;
import org.ixsavan.trap.po_1502.entity.mover.enemy.spawner.EnemySplitSpawner;
import org.ixsavan.trap.po_1502.entity.mover.enemy.spawner.EnemyStillSpawner;
import org.ixsavan.trap.po_1502.entity.mover.enemy.spawner.EnemyTeleportSpawner;
import org.ixsavan.trap.po_1502.entity.mover.enemy.spawner.EnemyUsingFrameSpawner;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EntityInfoMap extends HashMap<Integer, EntityInfoMap.EntityInfo> {
	/**
	 * Created once when the class loads; the private constructor keeps it the only instance handed
	 * out by getInstance.
	 */
	private static EntityInfoMap entityInfoMap = new EntityInfoMap();

	public static class EntityInfo {
		public Class<? extends Entity> entity;
		public EntityInfo(Class<? extends Entity> entity) {
			this.entity = entity;
		}
		/**
		 * getConstructor finds only a public constructor with exactly one Stage parameter. If that
		 * constructor is absent, the class is abstract, or the constructor throws, the stack trace
		 * is printed and null is returned.
		 */
		public Entity newEntity(Stage stage) {
			Entity instance = null;
			try {
				if (entity != null) {
					Class<?>[] arg = {Stage.class};
					instance = entity.getConstructor(arg).newInstance(stage);//レフレクションを用いてインスタンス生成
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return instance;
		}
	}
	private EntityInfoMap() {
		put(0, new EntityInfo(EntityPo.class));
		put(1, new EntityInfo(EntityPoIncline.class));
		put(2, new EntityInfo(EntityPoIncline1.class));
		put(3, new EntityInfo(EntityPoIncline2.class));
		put(4, new EntityInfo(EntityPoIncline3.class));
		put(5, new EntityInfo(EntityWeapon.class));
		put(6, new EntityInfo(EntityHerb.class));
		put(7, new EntityInfo(Player.class));
		put(8, new EntityInfo(EntityNoSnow.class));
		put(9, new EntityInfo(EntityPoSide.class));

		put(10, new EntityInfo(EnemyStillSpawner.class));
		put(11, new EntityInfo(EnemyMovingVirticalSpawner.class));
		put(12, new EntityInfo(EnemyMovingHorizontalSpawner.class));
		put(13, new EntityInfo(EnemyChasingPlayerSpawner.class));
		put(14, new EntityInfo(EnemySplitSpawner.class));
		put(15, new EntityInfo(EnemyInvincibleSpawner.class));
		put(16, new EntityInfo(EnemyMimicryHerb.class));
		put(17, new EntityInfo(EnemyMimicryTerrian.class));
		put(18, new EntityInfo(EnemyUsingFrameSpawner.class));
		put(19, new EntityInfo(EnemyFlyingSpawner.class));
		put(20, new EntityInfo(EnemyTeleportSpawner.class));
		put(21, new EntityInfo(EntityPo.class));
		// Key 21 is put twice; the second put replaces the first, so id 21 builds EnemyBossFairy.
		put(21, new EntityInfo(EnemyBossFairy.class));

		// EntityWeapon is registered under both 5 and 100; 100 matches EntityWeapon.ID.
		put(100, new EntityInfo(EntityWeapon.class));
		put(1000, new EntityInfo(BulletSnowBall.class));
		put(1001, new EntityInfo(BulletShotGun.class));
		put(1100, new EntityInfo(BulletShotGun.ShotGunMini.class));
		put(1002, new EntityInfo(BulletPenetration.class));
		put(1003, new EntityInfo(BulletTracking.class));
		put(1004, new EntityInfo(BulletTrap.class));
		put(1005, new EntityInfo(BulletGrenade.class));
		put(1006, new EntityInfo(BulletWall.class));
	}

	static public EntityInfoMap getInstance() {
		return entityInfoMap;
	}

	public Entity getEntity(int id, Stage stage) {
		EntityInfo info = get(id);
		if (info == null)
			return null;
		return info.newEntity(stage);
	}

	@Deprecated
	public int getIDOf(Entity entity) {
		// Linear scan matching the exact runtime class, so a subclass never matches its parent's
		// entry. When one class sits under several keys, as EntityWeapon does, the id returned
		// follows the HashMap's iteration order; -1 means no match.
		for (Map.Entry<Integer, EntityInfo> e: entrySet()) {
			int id = e.getKey();
			EntityInfo info = e.getValue();
			if (info == null)
				continue;
			if ( entity.getClass() == info.entity)
				return id;
		}
		return -1;	// 見つからない。
	}
}
