/*
 * draw does nothing, so this terrain is never rendered. It still keeps Entity's default
 * four-capsule shape, so isHitting detects it.
 */
package org.ixsavan.trap.po_1502.entity;

import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 最下列の雪が積もってできた地形になるものはこれを継承してください。
 */
public class EntityNoSnow extends Entity {
	private MapSprite mapSprite;
	private int id;

	public EntityNoSnow(Stage stage) {
		super(stage);

		mapSprite = stage.getMapSprite();
	}

	@Override
	public void draw() {
	}

	public void setID(int id) {
		this.id = id;
	}
}
