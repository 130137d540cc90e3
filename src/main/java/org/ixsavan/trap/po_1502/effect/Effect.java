/*
 * Base for the game's visual effects: each subclass implements draw(), move() and
 * SwingSupported(), and all share a cheap random source and matrix helpers.
 */
package org.ixsavan.trap.po_1502.effect;

import static org.lwjgl.opengl.GL11.*;

import org.ixsavan.trap.po_1502.lib4IO.Window;

public abstract class Effect {
	private static final float[] RandomTable = new float[1000];
	private static int rIdx = 0;
	static {
		for (int i = 0; i < RandomTable.length; i++)
			RandomTable[i] = (float) Math.random();
	}
	// cycles through a precomputed table of random values
	static float Rand() {
		return RandomTable[rIdx = (rIdx + 1) % RandomTable.length];
	}
	/**
	 * Pushes the matrix, then shifts later drawing by (x, y) pixels and rotates it by -theta about
	 * the centre of the w-by-h box there; each call must be paired with RotateEnd().
	 */
	void RotateBegin(float x, float y, float w, float h, float theta) {
		glPushMatrix();
		glTranslated(x / Window.WIDTH * 2, -y / Window.HEIGHT * 2, 0);
		glTranslated((w / Window.WIDTH) - 1, 1 - h / Window.HEIGHT, 0);
		glRotated(Math.toDegrees(-theta), 0, 0, 1);
		glTranslated(1 - (w / Window.WIDTH), -1 + h / Window.HEIGHT, 0);
	}
	void RotateEnd() {
		glPopMatrix();
	}
	public abstract void draw();
	public abstract boolean move();
	public abstract boolean SwingSupported();
}
