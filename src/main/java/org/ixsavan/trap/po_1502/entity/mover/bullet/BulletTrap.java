/*
 * Player bullet that arms a stationary mine on the tile under the player's center and damages
 * grounded enemies that touch it. The constructor snaps to that tile, refuses placement when the
 * entity map or trap map forbids it, and otherwise writes 2 into the trap map and attaches TrapAI.
 * TrapAI scans for overlaps each frame; a hit marks the tile 3 and starts a 10-frame countdown,
 * after which the mine dies and the tile is restored. check() reports whether placement succeeded.
 */
package org.ixsavan.trap.po_1502.entity.mover.bullet;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyBullet;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

// 地雷弾丸
// 踏むとダメージ
public class BulletTrap extends MoverBullet {
	public static final int ID = 1004;
	
	// 巨人の弾丸は12発ある
	public static final int numberOfBullets = 12;
	
	// 速さ
	private static final float SPEED = 0;
	
	// ダメージ
	private static final float DAMAGE = 3;
	
	// 弾の発射間隔[フレーム]
	private static final byte INTERVAL = 10;
	
	// 設置できなかったか？
	private boolean check;
	
	// 直前のID
	private int preID;
	
	public BulletTrap(final Stage stage) {
		super(stage, SPEED, DAMAGE, INTERVAL, true);
		final Player player = stage.getPlayer();
		final float x = player.getCenterX();
		final float y = player.getCenterY();
		// Integer division snaps to the tile's top-left corner; e.g. chip 32 and center x 75 give
		// 75 / 32 = 2 and posX 64.
		posX = (int) (x / stage.getChipSize()) * stage.getChipSize();
		posY = (int) (y / stage.getChipSize()) * stage.getChipSize();
		
		final int chipX = (int) (posX / stage.getChipSize());
		final int chipY = (int) (posY / stage.getChipSize());
		
		preID = stage.getTrapMapData().getEntity(chipX,
				chipY);
		
		
		// Placement fails when the entity map holds a value below 7 other than -1, or a trap is
		// already recorded there; so a placed trap always has preID 0.
		check = (stage.getEntityMapData().getEntity(chipX, chipY) < 7 &&
				stage.getEntityMapData().getEntity(chipX, chipY) != -1) || preID != 0;
		if(check) {
			// A failed trap gets no AI, plays no sound and loses one hp; check() then returns
			// false.
			hp -= 1;
			return;
		}
		addAI(new TrapAI(this));
		stage.getTrapMapData().setEntity((int) (posX / stage.getChipSize()), (int) (posY / stage.getChipSize()), 2);
		Window.playSE("main/resources/se/PoSE3.ogg");
	}
	
	@Override
	public void draw() {
		// Nothing
	}
	
	// 巨人の弾丸の動きを担うAI
	private static class TrapAI extends AI {
		// 当たっているかどうかの判定持続フレーム数
		private int hitting = 0;
		
		public TrapAI(final Mover mover) {
			super(mover);
		}
		
		@Override
		public void move() {
			// 周りから攻撃
			if(hitting-- > 0) {
				if(hitting == 0) {
					mover.hp = 0;
					// Writes back preID, which placement guarantees is 0.
					stage.getTrapMapData().setEntity((int) (mover.posX / stage.getChipSize()), (int) (mover.posY / stage.getChipSize()),
							((BulletTrap) mover).preID);
				}
				return;
			}
			
			final float distance = 96f;
			
			for(final Entity entity: mover.getOtherEntityWithinDistance(distance)) {
				if(entity instanceof Player ||
						entity instanceof EnemyBullet ||
						entity instanceof MoverBullet ||
						entity instanceof EntityItem ||
						(entity instanceof Mover && ((Mover) entity).isFlying())) {
					continue; // プレイヤー、プレイヤーの弾、敵の弾、アイテム、飛行Moverはダメージを受けない
				}
				if(!isHitting(entity)) {
					continue; // 当たっていない
				}
				
				// 当たった時の処理
				if(entity instanceof Enemy) {
					final Player player = stage.getPlayer();
					
					// Knockback points from the mine toward the player, since the mine itself does
					// not move.
					final Direction attackDirection = Direction
							.getNearDirection(Math.atan2(player.posY - mover.posY,
									player.posX - mover.posX));
					
					((Enemy) entity).damaged(((MoverBullet) mover).getDamage(), attackDirection, true);
				}
				// Any overlapping entity that passed the filter starts the countdown, not only
				// enemies, and the loop goes on, so several enemies can be damaged in one frame.
				hitting = 10;
				stage.getTrapMapData().setEntity((int) (mover.posX / stage.getChipSize()), (int) (mover.posY / stage.getChipSize()), 3);
			}
		}
		
		private boolean isHitting(final Entity entity) {
			for(final Capsule s1: entity.shape) {
				for(final Capsule s2: mover.shape) {
					if(s2.isHitting(s1)) {
						return true;
					}
				}
			}
			return false;
		}
	}
	
	@Override
	public boolean check() {
		// Inverted flag: true means the trap was placed.
		return !check;
	}
}
