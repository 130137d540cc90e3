/*
 * Stationary pillar whose chip number comes from setID. It keeps Entity's default edge-capsule
 * shape and is the base for the inclined and item variants.
 */
package org.ixsavan.trap.po_1502.entity;

import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

/*
 * @note
 * 動かない柱。ここからいろんな機能のPoが生まれるかも
 *
 * 柱だけど静的解析の用語でいうとObjectクラスのsubclassがいるのでつけてみた
 */
public class EntityPo extends Entity {
	private MapSprite mapSprite;
	private int id;

	public EntityPo(Stage stage) {
		super(stage);

		mapSprite = stage.getMapSprite();
	}

	@Override
	public void draw() {
		// Sets the chip id, the screen position (world position minus map offset) and the chip
		// size on the map sprite.
		mapSprite.setChipID(id);
		mapSprite.setPos(posX - stage.getMapPosX(), posY - stage.getMapPosY());
		mapSprite.setSize(stage.getChipSize(), stage.getChipSize());
	}

	public void setID(int id) {
		this.id = id;
	}
}
