/*
 * Draws a shader-based burst 1.5 chips ahead of the player in the facing direction, fixed where it
 * started even if the player moves. Over 50 moves its radius uniform grows and its alpha fades.
 * Because SwingSupported returns false, EffectManager accepts it only when GL20 is available.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class GunEffect extends Effect {
	private final float cx, cy;
	private final Stage stage;
	/**
	 * One quad and shader are shared by all instances, with per-effect values set as uniforms in
	 * draw.
	 */
	private static final VertexArrayObject vao = new VertexArrayObject(4);
	private static final ShaderProgram sp = new ShaderProgram("main/resources/Shader/Gun.vert", "main/resources/Shader/Gun.frag", ShaderProgram.InputType.FilePath);
	static {
		float[] position =
		{
				-1f, -1f, 0.0f, 1,
				1f, -1f, 0.0f, 1,
				-1f, 1f, 0.0f, 1,
				1f, 1f, 0.0f, 1
		};

		vao.position = position;
		vao.shaderProgram = sp;
	}

	private final float dirx, diry;

	private int count = 0;
	private static int MAX_COUNT = 50;

	public GunEffect(Player player, Stage stage) {
		float dirx = player.direction.getX();
		float diry = player.direction.getY();

		// With chip size 32 and direction (1, 0), cx is posX + 16 + 48 and cy is posY + 32.
		cx = player.posX + stage.getChipSize() / 2 + dirx * stage.getChipSize() * 3 / 2;
		cy = player.posY + stage.getChipSize() + diry * stage.getChipSize() * 3 / 2;

		this.stage = stage;

		// Only the uniforms use the normalized direction; the position above used the raw one. For
		// (3, 4) the length is 5, which gives (0.6, 0.8).
		float len = (float) Math.sqrt(dirx * dirx + diry * diry);
		dirx /= len;
		diry /= len;

		this.dirx = dirx;
		this.diry = diry;
	}

	@Override
	public void draw() {
		final float t = count / (float) MAX_COUNT;
		sp.Use();
		sp.SetUniform("cx", cx - stage.getMapPosX());
		sp.SetUniform("cy", cy - stage.getMapPosY());
		sp.SetUniform("WindowWidth", Window.WIDTH);
		sp.SetUniform("WindowHeight", Window.HEIGHT);

		final double arrivalRadius = 0.2;
		// At t 0 this is 0.2 - 0.2 = 0, and at t 1 it is 0.2 - 1/105, about 0.19, so the radius
		// grows quickly at first and then levels off.
		final double radius = arrivalRadius - 1 / (t * 100 + 5.0);
		sp.SetUniform("extraRadius", (float) radius);
		sp.SetUniform("dirX", dirx);
		sp.SetUniform("dirY", diry);

		final float alpha = 1 - t;
		sp.SetUniform("alpha", alpha);

		vao.Draw();
	}

	@Override
	public boolean move() {
		// The post-increment returns true for counts 0 to 49 and false on the 51st call, so the
		// last draw may see t 1 and alpha 0.
		if (count++ < MAX_COUNT) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean SwingSupported() {
		return false;
	}

}
