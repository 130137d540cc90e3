/*
 * Stage object drawn as a map-sprite chip whose number is set through setID.
 */
package org.ixsavan.trap.po_1502.entity;

import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EntityFireBall extends Entity {
	private MapSprite mapSprite;
	private int id;

	public EntityFireBall(Stage stage) {
		super(stage);

		mapSprite = stage.getMapSprite();
	}

	@Override
	public void draw() {
		// id stays 0 until setID is called; subtracting the map offset turns the world position
		// into screen coordinates.
		mapSprite.setChipID(id);
		mapSprite.setPos(posX - stage.getMapPosX(), posY - stage.getMapPosY());
		mapSprite.setSize(stage.getChipSize(), stage.getChipSize());
		mapSprite.draw();
	}

	public void setID(int id) {
		this.id = id;
	}
}
