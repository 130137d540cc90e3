/*
 * Pickup item drawn with chip 5 of the stage's entity sprite at its position minus the map offset.
 */
package org.ixsavan.trap.po_1502.entity;

import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 味方が獲得し、使用できる武器。
 *
 */
public class EntityWeapon extends EntityItem {
	/**
	 * Matches the EntityInfoMap key 100, which builds this class.
	 */
	public static final int ID = 100;		// IDは100番台を使う

	private MapSprite entitySprite;

	public EntityWeapon(Stage stage) {
		super(stage);

		entitySprite = stage.getEntitySprite();
	}

	@Override
	public void draw() {
		entitySprite.setChipID(5);
		entitySprite.setPos(posX - stage.getMapPosX(), posY - stage.getMapPosY());
		entitySprite.setSize(stage.getChipSize(), stage.getChipSize());
		entitySprite.draw();
	}
}
