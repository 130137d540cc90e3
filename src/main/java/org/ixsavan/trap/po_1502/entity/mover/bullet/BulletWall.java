/*
 * Player bullet that raises a line of up to three wall tiles across the player's facing for a
 * fixed time. The constructor picks a center tile ahead of the player, aborts if that tile is
 * unsuitable, then tries the center and two flanking tiles. Each piece is a separate entity that
 * at once deals DAMAGE to overlapping enemies but is cancelled by bosses or invincible enemies;
 * surviving pieces overwrite the entity and trap maps. WallAI counts down TIME_LENGTH frames, then
 * removes the pieces and restores the saved map values.
 */
package org.ixsavan.trap.po_1502.entity.mover.bullet;

import java.util.ArrayList;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.EntityPo;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.enemy.BossEnemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyInvincible;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

// 土の弾丸
// 一定時間残る壁を作る
public class BulletWall extends MoverBullet {
	public static final int ID = 1006;
	
	// 土の弾丸は6発ある
	public static final int numberOfBullets = 6;
	
	// 速さ
	private static final float SPEED = 0;
	
	// ダメージ
	private static final float DAMAGE = 9999;
	
	// 弾の発射間隔[フレーム]
	private static final byte INTERVAL = 60;
	
	// 持続時間[フレーム]
	private static final int TIME_LENGTH = 300;
	
	// 設置できなかったか？
	private boolean check;
	
	/**
	 * Wall pieces indexed by offset i - 1 (-1, 0, +1); null where a piece was skipped or
	 * cancelled.
	 */
	private Entity[] wall = new Entity[3];
	
	/**
	 * Entity-map values saved per piece so WallAI can restore them; same indexing as wall.
	 */
	private int[] preID=new int[3];
	
	public BulletWall(final Stage stage) {
		super(stage, SPEED, DAMAGE, INTERVAL, true);
		final Player player = stage.getPlayer();
		
		// Aims one chip ahead plus half a chip; facing downward adds another chip before snapping
		// to the grid.
		final float x = player.posX + stage.getChipSize() * (player.direction.getX() + 0.5f);
		float y = player.posY + stage.getChipSize() * (player.direction.getY() + 0.5f);
		
		if(player.direction.getY() > 0) {
			y += stage.getChipSize() * player.direction.getY();
		}
		
		posX = (int) (x / stage.getChipSize()) * stage.getChipSize();
		posY = (int) (y / stage.getChipSize()) * stage.getChipSize();
		
		final int chipX = (int) (posX / stage.getChipSize());
		final int chipY = (int) (posY / stage.getChipSize());
		
		//この場所の元のID番の記録
		preID[1]=stage.getEntityMapData().getEntity(chipX,chipY);
		System.out.println("(In BulletWall) ID:"+preID[1]);
		// The center tile must hold 8 or -1 in the entity map and 0 in the trap map; otherwise the
		// bullet loses one hp, gets no AI and check() returns false.
		check = !(preID[1] == 8 ||
				preID[1] == -1) || stage.getTrapMapData().getEntity(chipX, chipY) != 0;
		if(check) {
			hp -= 1;
			return;
		}
		addAI(new WallAI(this));
		
		//プレイヤーが斜めに向いているかどうか
		final boolean naname =Math.abs(player.direction.getX()) < 1.0 && Math.abs(player.direction.getY()) < 1.0;
		
		final ArrayList<Entity> entityList = new ArrayList<>();
		
		boolean setFlug=false;
		for(int i=0;i<3;i++){
			
			float ix;
			float iy;
			
			if(naname){
				// Diagonal pieces step along the perpendicular diagonal (X added, Y subtracted),
				// scaled by √2 and rounded; if each component is 1/√2 in size, each step is one
				// chip on both axes.
				ix=Math.round(posX + player.direction.getX() * stage.getChipSize() * (i-1) * (float)Math.sqrt(2));
				iy=Math.round(posY - player.direction.getY() * stage.getChipSize() * (i-1) * (float)Math.sqrt(2));
				
			}else{
				// Swapping the components gives the perpendicular line; e.g. components (1,0) keep
				// ix at posX and give iy = posY - chip, posY, posY + chip.
				ix=posX + player.direction.getY() * stage.getChipSize() * (i - 1);
				iy=posY + player.direction.getX() * stage.getChipSize() * (i - 1);
			}
			
			if(i != 1) {
				//両端の場所の元のID番の記録
				preID[i]=stage.getEntityMapData().getEntity((int) (ix / stage.getChipSize()), (int) (iy / stage.getChipSize()));
				// Unlike the center, a flank holding 8 is accepted whatever the trap map says,
				// while -1 needs trap map 0; any other value skips that piece.
				final boolean checker = preID[i]!=8 && (preID[i]!=-1  || stage.getTrapMapData().getEntity((int) (ix / stage.getChipSize()), (int) (iy / stage.getChipSize())) != 0);
				
				if(checker) {
					continue;
				}
			}
			
			wall[i] = addEntity(0);
			wall[i].posX = ix;
			wall[i].posY = iy;
			((EntityPo) wall[i]).setID(0);
			
			boolean wallKilled = false;
			
			final float distance = 96f;
			// Labelled so that after the first overlapping capsule pair the scan moves on to the
			// next nearby entity.
			SKILL_LOOP: for(final Entity entity: wall[i].getOtherEntityWithinDistance(distance)) {
				if(wallKilled) {
					break;
				}
				if(entity instanceof Player ||
						entity instanceof MoverBullet ||
						entity instanceof EntityItem ||
						(entity instanceof Mover && ((Mover) entity).isFlying())) {
					continue; // プレイヤー、プレイヤーの弾、アイテム、飛行Moverはダメージを受けない
				}
				for(final Capsule s1: entity.shape) {
					if(wallKilled) {
						break;
					}
					for(final Capsule s2: wall[i].shape) {
						if(s2.isHitting(s1)) {
							// A boss or invincible enemy cancels this piece instead of being
							// damaged and stops its scan.
							if(entity instanceof BossEnemy || entity instanceof EnemyInvincible) {
								wall[i].hp = 0;
								wallKilled = true;
								break;
							}
							// entityList is shared by all three pieces, so an enemy overlapping
							// several pieces is damaged only once.
							if(entity instanceof Enemy && !entityList.contains(entity)) {
								entityList.add(entity);
								final Direction attackDirection = player.direction;
								((Enemy) entity).damaged(DAMAGE, attackDirection, true);
							}
							continue SKILL_LOOP;
						}
					}
				}
			}
			
			if(!wallKilled) {
				stage.getEntityMapData().setEntity((int) (ix / stage.getChipSize()),
						(int) (iy / stage.getChipSize()), 0);
				stage.getTrapMapData().setEntity((int) (ix / stage.getChipSize()),
						(int) (iy / stage.getChipSize()), 1);
				setFlug=true;
			}else{
				//壁が出せなかったことを表現
				wall[i]=null;
			}
		}
		// The sound plays only if at least one piece survived.
		if(setFlug){
			Window.playSE("main/resources/se/PoSE3.ogg");
		}
	}
	
	@Override
	public void draw() {
		// Nothing
	}
	
	// 土の弾丸の動きを担うAI
	private static class WallAI extends AI {
		private int time = TIME_LENGTH;
		
		public WallAI(final Mover mover) {
			super(mover);
		}
		
		@Override
		public void move() {
			time--;
			
			// Starting at 300 and decremented first, time turns -1 on the 301st call.
			if(time < 0) {
				mover.hp -= 1;
				
				// i follows the array position even past null slots, so each piece gets back its
				// own saved preID.
				int i=0;
				for(Entity wall : ((BulletWall) mover).wall) {
					if(wall != null) {
						wall.hp = 0;
						stage.getEntityMapData().setEntity((int) (wall.posX / stage.getChipSize()), (int) (wall.posY / stage.getChipSize()),
								((BulletWall) mover).preID[i]);
						
						stage.getTrapMapData().setEntity((int) (wall.posX / stage.getChipSize()), (int) (wall.posY / stage.getChipSize()), 0);
					}
					i++;
				}
			}
		}
	}
	
	@Override
	public boolean check() {
		return !check;
	}
}
