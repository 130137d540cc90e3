/*
 * Draws the map-sprite chip chosen by setID at its position minus the stage's map offset. It keeps
 * Entity's default four-capsule collision shape.
 */
package org.ixsavan.trap.po_1502.entity;

import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 当たり判定に特化したEntity。
 * 移動はしない
 *
 */
public class EntityHitRegion extends Entity {
	private MapSprite mapSprite;
	private int id;

	public EntityHitRegion(Stage stage) {
		super(stage);

		mapSprite = stage.getMapSprite();
	}

	@Override
	public void draw() {
		mapSprite.setChipID(id);
		mapSprite.setPos(posX - stage.getMapPosX(), posY - stage.getMapPosY());
		mapSprite.setSize(stage.getChipSize(), stage.getChipSize());
		mapSprite.draw();
	}

	public void setID(int id) {
		this.id = id;
	}
}
