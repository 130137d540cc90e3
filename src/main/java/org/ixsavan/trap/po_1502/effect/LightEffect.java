/*
 * Draws a translucent purple aura sprite over an entity, rotated to the entity's facing, using
 * OpenGL matrix calls only. move() copies the entity position into cx and cy each tick and keeps
 * the effect alive only while the entity's hp is above zero.
 */
package org.ixsavan.trap.po_1502.effect;

import org.lwjgl.opengl.GL11;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class LightEffect extends Effect {

	private final Stage stage;

	private static final Sprite sp = new Sprite("main/resources/Aura_purple.png", 0, 0);

	float cx, cy;
	float size;
	private final Entity entity;

	public LightEffect(Entity entity, float size, Stage stage) {

		this.stage = stage;

		cx = entity.posX;
		cy = entity.posY;

		this.size = size;

		this.entity = entity;

	}

	@Override
	public void draw() {

		sp.setAlpha(50);

		sp.setPos(cx - stage.getMapPosX() - size, cy - stage.getMapPosY());
		sp.setPos(0, 0);
		sp.setSize(size * 2, size);
		// The push and pop around the translation and rotation keep the shift from leaking into
		// anything drawn afterwards.
		GL11.glPushMatrix();
		GL11.glTranslated(-size / Window.WIDTH * 3, size / Window.HEIGHT, 0);

		RotateBegin(cx - stage.getMapPosX() + size, cy - stage.getMapPosY() + size / 2, size * 2, size,
				entity.direction.getAngle());

		sp.draw();

		RotateEnd();

		GL11.glPopMatrix();

	}

	@Override
	public boolean move() {

		cx = entity.posX;
		cy = entity.posY;
		if (entity.hp > 0)
			return true;

		return false;
	}

	@Override
	public boolean SwingSupported() {
		return false;
	}

}
