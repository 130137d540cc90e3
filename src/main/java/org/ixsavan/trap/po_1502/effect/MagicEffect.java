/*
 * Draws a glowing trail behind an entity as a shader quad repeated over its last N positions,
 * tinted by a MagicColor. Each tick, move() shifts the position history and, once the entity's hp
 * drops to zero, starts a fade count. draw() renders each recorded point, with alpha falling
 * toward the oldest entry and toward the end of the fade. The effect ends when the fade count
 * reaches 20.
 */
package org.ixsavan.trap.po_1502.effect;

import org.lwjgl.opengl.GL20;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class MagicEffect extends Effect {
	private final static VertexArrayObject vao;
	private final static ShaderProgram sp;

	static {
		// Four vertices of four components each, forming a full quad from -1 to 1.
		float[] position = { -1, -1, 0, 1, 1, -1, 0, 1, -1, 1, 0, 1, 1, 1, 0, 1 };
		vao = new VertexArrayObject(4);
		vao.position = position;

		sp = new ShaderProgram("main/resources/Shader/Magic.vert", "main/resources/Shader/Magic.frag",
				ShaderProgram.InputType.FilePath);
		vao.shaderProgram = sp;
	}

	public enum MagicColor {
		WHITE, GREEN, PURPLE;
	}

	private static final int N = 10;
	private int count = 0;
	private float cx, cy;
	private final Stage stage;
	private final float dirx, diry;
	private final Entity entity;
	private int deadCount;
	private float[] xHistory = new float[N];
	private float[] yHistory = new float[N];
	private float[] tHistory = new float[N];
	private final MagicColor color;
	private static int MAX_COUNT = 50;

	public MagicEffect(Entity entity, Stage stage, MagicColor color) {
		this.cx = entity.posX + stage.getChipSize() / 2;
		this.cy = entity.posY + stage.getChipSize() / 2;
		this.stage = stage;

		float dirx = entity.direction.getX();
		float diry = entity.direction.getY();
		// The facing is scaled to unit length once, so dirX and dirY stay fixed for the effect's
		// whole life.
		float len = (float) Math.sqrt(dirx * dirx + diry * diry);
		dirx /= len;
		diry /= len;

		this.dirx = dirx;
		this.diry = diry;
		this.entity = entity;
		this.color = color;

		deadCount = 0;

	}

	@Override
	public void draw() {
		sp.Use();
		sp.SetUniform("WindowWidth", Window.WIDTH);
		sp.SetUniform("WindowHeight", Window.HEIGHT);

		sp.SetUniform("size", 30f);
		sp.SetUniform("dirX", dirx);
		sp.SetUniform("dirY", diry);

		// The radius grows with the fade, from 0.7 at a count of zero to 2.1 at a count of 20.
		sp.SetUniform("radius", 0.7f*(1+deadCount*0.1f));
		switch (color) {
		case GREEN:
			sp.SetUniform4("vColor", new float[] { 0.2f, 1, 0.2f, 1 });
			break;
		case PURPLE:
			sp.SetUniform4("vColor", new float[] { 1, 0.1f, 1, 1 });
			break;
		case WHITE:
			sp.SetUniform4("vColor", new float[] { 0.8f, 1, 1, 1 });
			break;
		}

		for (int i = 0; i < N; i++) {
			// Entries still at zero have not been filled yet, so they are skipped.
			if (xHistory[i] == 0 && yHistory[i] == 0) {
				continue;
			}
			sp.Use();

			sp.SetUniform("cx", xHistory[i] - stage.getMapPosX());
			sp.SetUniform("cy", yHistory[i] - stage.getMapPosY());
			sp.SetUniform("time", tHistory[i]);

			// Fades with both age in the trail and the dying count, then cubes the result;
			// deadCount 0 and i 5 give 0.5 cubed, which is 0.125.
			float alpha = (20 - deadCount) / 20f;
			alpha *= (1 - i / 10f);
			alpha = (float) Math.pow(alpha, 3);
			sp.SetUniform("alpha", alpha);

			vao.Draw();
		}

		GL20.glUseProgram(0);

	}

	@Override
	public boolean move() {

		// kill() starts the count once; after that it rises by one per tick below.
		if (entity.hp <= 0 && deadCount == 0)
			kill();

		cx = entity.posX + stage.getChipSize() / 2;
		cy = entity.posY + stage.getChipSize() / 2;

		// Shifting from the end downward moves each entry one slot older before slot 0 is
		// overwritten, and the oldest entry drops off.
		for (int i = N - 2; i >= 0; i--) {
			xHistory[i + 1] = xHistory[i];
			yHistory[i + 1] = yHistory[i];
			tHistory[i + 1] = tHistory[i];
		}
		xHistory[0] = cx;
		yHistory[0] = cy;
		tHistory[0] = count / (float) MAX_COUNT;
		count++;

		// On the kill tick the count goes from 0 to 1 in kill() and to 2 here, so false is first
		// returned on the 19th tick counting that one.
		if (deadCount > 0)
			deadCount++;
		if (deadCount < 20) {
			return true;
		}

		return false;
	}

	private void kill() {
		deadCount++;
	}

	@Override
	public boolean SwingSupported() {
		return false;
	}

}
