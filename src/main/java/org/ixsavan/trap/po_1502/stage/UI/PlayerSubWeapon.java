/*
 * Draws a translucent panel in the bottom-right corner showing the player's current sub-weapon.
 * The icon chip and katakana name are picked by matching player.subWeaponID against each bullet
 * class's ID constant, and a remaining-shots line follows. With SUBWEAPON_NOTHING_ID, only a
 * placeholder name is printed, with no icon or shot count.
 */
package org.ixsavan.trap.po_1502.stage.UI;

import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletGrenade;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletPenetration;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletShotGun;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletTracking;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletTrap;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletWall;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.lib4IO.Text;
import org.ixsavan.trap.po_1502.lib4IO.Utils;

public class PlayerSubWeapon {
	private MapSprite subWeaponSprite;
	
	public PlayerSubWeapon( ) {
		// The sheet is cut into 32x32 chips, and setChipID later selects which one is drawn.
		subWeaponSprite = new MapSprite("main/resources/UI/weapon.png", 32, 32, 0, 0);
	}
	
	// 透明度
	private static float alpha = 0.5f;
	
	/** プレイヤーが使用するサブウェポンの表示 */
	public void draw( Player player ) {
		int subWeaponID = player.subWeaponID;
		// The outer light-blue rectangle is one pixel larger on every side than the grey fill
		// drawn over it, so it shows as a border.
		Utils.drawRect(403, 334, 108, 42, 0x99, 0xCC, 0xFF, alpha);
		Utils.drawRect(404, 335, 106, 40, 0x99, 0x99, 0x99, alpha);
		
		// An ID that matches no case leaves the name empty, while the icon and the shot count are
		// still drawn.
		String subWeaponString = "";
		
		if ( subWeaponID == Player.SUBWEAPON_NOTHING_ID ) {
			subWeaponString = "ナニモナイヨ";
		}
		else {
			subWeaponSprite.setPos( 406, 337 );
			subWeaponSprite.setSize( 16, 16);
			
			// Java case labels require each bullet ID to be a compile-time constant, and the IDs
			// must all differ for this switch to compile.
			switch ( subWeaponID ) {
			case BulletShotGun.ID:
				subWeaponSprite.setChipID(2);
				subWeaponString = "ショットガン";
			break;
			case BulletPenetration.ID:
				subWeaponSprite.setChipID(1);
				subWeaponString = "ゴースト";
			break;
			case BulletTracking.ID:
				subWeaponSprite.setChipID(3);
				subWeaponString = "ホーミング";
			break;
			case BulletTrap.ID:
				subWeaponSprite.setChipID(4);
				subWeaponString = "トラップ";
			break;
			case BulletGrenade.ID:
				subWeaponSprite.setChipID(0);
				subWeaponString = "グレネード";
			break;
			case BulletWall.ID:
				subWeaponSprite.setChipID(5);
				subWeaponString = "ウォール";
			break;
			}
			subWeaponSprite.draw();
		}
		// The name goes 18 pixels right of the icon, on the same top line.
		Text.print(424, 335, 0, subWeaponString);
		// The shot count is printed only while a sub-weapon is held.
		if ( subWeaponID != Player.SUBWEAPON_NOTHING_ID ) Text.print(410, 355, 0, "残り" + player.subWeaponRemain + "発");
	}
}
