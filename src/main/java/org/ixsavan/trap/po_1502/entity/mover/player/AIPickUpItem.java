/*
 * Each call collects every item the player touches and sets that item's hp to -1. A herb lowers
 * the stage's herb count. A weapon grants a random sub weapon and its ammo, and shows chest, gain
 * and treasure effects.
 */
package org.ixsavan.trap.po_1502.entity.mover.player;

import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.effect.ItemGainEffect;
import org.ixsavan.trap.po_1502.effect.SimpleShowEffect;
import org.ixsavan.trap.po_1502.effect.TreasureEffect;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityHerb;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.EntityWeapon;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletGrenade;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletPenetration;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletShotGun;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletTracking;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletTrap;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletWall;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;

class AIPickUpItem extends AI{
	
	public static final float distanceToGetOtherEntityWithin = 64;

	Player player;
	
	public AIPickUpItem(Player player) {
		super(player);
		this.player = player;
	}
	
	public void move() {
		
		// The 64-pixel radius narrows the candidates before the exact isHitting test runs.
		for(Entity e : mover.getOtherEntityWithinDistance(distanceToGetOtherEntityWithin)) {
			if(e instanceof EntityItem && player.isHitting(e)) {

				//道具を消す
				e.hp = -1;
				
				if(e instanceof EntityHerb) {
					Window.playSE("main/resources/se/PoSE16.ogg");
					player.stage.herb--;
					EffectManager.add(new ItemGainEffect(e, 6, stage, false));
				}
				
				if(e instanceof EntityWeapon) {
					
					Window.playSE("main/resources/se/PoSE18.ogg");
					// Math.random() is below 1, so this yields one of six consecutive IDs, from
					// BulletShotGun.ID to BulletShotGun.ID + 5. The switch below sets the ammo
					// count and effect ID for each one.
					player.subWeaponID = (int)(Math.random() * 6) + BulletShotGun.ID;
					System.out.println("player.subWeaponID = " + player.subWeaponID);
					
					// effectID is passed to ItemGainEffect; herbs use 6. An ID that matches no
					// case keeps 0 and leaves the previous subWeaponRemain.
					int effectID = 0;
					switch(player.subWeaponID){
					case BulletShotGun.ID:
						player.subWeaponRemain = BulletShotGun.numberOfBullets;
						effectID = 2;
						break;
					case BulletPenetration.ID:
						player.subWeaponRemain = BulletPenetration.numberOfBullets;
						effectID = 1;
						break;
					case BulletTracking.ID:
						player.subWeaponRemain = BulletTracking.numberOfBullets;
						effectID = 3;
						break;
					case BulletTrap.ID:
						player.subWeaponRemain = BulletTrap.numberOfBullets;
						effectID = 4;
						break;
					case BulletGrenade.ID:
						player.subWeaponRemain = BulletGrenade.numberOfBullets;
						effectID = 0;
						break;
					case BulletWall.ID:
						player.subWeaponRemain = BulletWall.numberOfBullets;
						effectID = 5;
						break;								
					}
					
					System.out.println("player.subWeaponRemain = " + player.subWeaponRemain);
					
					// The chest sprite is two chips tall and starts one chip above the item, so
					// its lower half covers the item's chip.
					Sprite sp = new Sprite("main/resources/Chest.png", e.posX, e.posY - stage.getChipSize());
					sp.setSize(stage.getChipSize(),stage.getChipSize() * 2);
					EffectManager.addToBack(new SimpleShowEffect(sp, 90, stage));
					EffectManager.add(new ItemGainEffect(e, effectID, stage, true));
					// The treasure effect is centered on the item's chip.
					EffectManager.add(new TreasureEffect(e.posX + stage.getChipSize()/2, e.posY + stage.getChipSize()/2, stage));
				}
			}
		}
	}
}
