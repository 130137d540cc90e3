/*
 * Pass-through item drawn with chip 6 of the stage's entity sprite at its position minus the map
 * offset, keeping the size at one chip.
 */
package org.ixsavan.trap.po_1502.entity;

import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EntityHerb extends EntityItem {
	private MapSprite entitySprite;

	public EntityHerb(Stage stage) {
		super(stage);

		entitySprite = stage.getEntitySprite();
	}
	@Override
	public void draw() {
		entitySprite.setChipID(6);
		entitySprite.setPos(posX - stage.getMapPosX(), posY - stage.getMapPosY());
		entitySprite.setSize(stage.getChipSize(), stage.getChipSize());
		entitySprite.draw();
	}
}
