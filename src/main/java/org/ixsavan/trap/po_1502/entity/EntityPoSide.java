/*
 * draw is empty, so nothing is rendered for it, while Entity's default four-capsule shape stays in
 * place for collision tests.
 */
package org.ixsavan.trap.po_1502.entity;

import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 柱の側面の一部に通れるところがある柱になるものはこれを継承してください。
 */
public class EntityPoSide extends Entity {
	private MapSprite mapSprite;
	private int id;

	public EntityPoSide(Stage stage) {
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
