/*
 * Shows a coloured, textured shock wave at a fixed map point for 10 ticks. Each draw grows it from
 * 0 toward 50 with an ease-out curve and fades alpha from 1 to 0, while move() counts ticks and
 * returns false on its tenth call. The position is stored in map coordinates and converted to
 * screen space by subtracting the stage scroll at draw time.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.lib4IO.Texture;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class DamageEffect extends Effect {
	private static final VertexArrayObject vao = new VertexArrayObject(4);
	private static final ShaderProgram shaderProgram = new ShaderProgram("main/resources/Shader/Damage.vert",
			"main/resources/Shader/Damage.frag", ShaderProgram.InputType.FilePath);
	private final static int MAX_COUNT = 10;
	private static final int tex = Texture.load("main/resources/ShockWave.png");
	private int count = 0;
	private final float cx, cy;
	private Stage stage;
	private int size;
	private float[] color;

	public DamageEffect(float x, float y, float[] color, Stage stage) {
		this.cx = x;
		this.cy = y;
		this.size = 50;
		this.stage = stage;
		this.color = color;
	}

	public void draw() {
		float t = ((float) count) / MAX_COUNT;
		shaderProgram.Use();
		shaderProgram.SetUniform("cx", cx - stage.getMapPosX());
		shaderProgram.SetUniform("cy", cy - stage.getMapPosY());
		shaderProgram.SetUniform("WindowWidth", Window.WIDTH);
		shaderProgram.SetUniform("WindowHeight", Window.HEIGHT);
		// ease-out growth of the shock wave
		float s = size;
		// The factor t(2-t) is 0.75 at t=0.5, giving 37.5, and the last visible draw at t=0.9
		// reaches 49.5.
		s *= t * (2 - t);
		shaderProgram.SetUniform("w", s);
		shaderProgram.SetUniform("h", s);
		shaderProgram.SetTexture(tex, "mTexture", 0);
		shaderProgram.SetUniform("alpha", 1 - t);
		shaderProgram.SetUniform4("vColor", color);
		vao.Draw();
	}
	public boolean move() {
		count++;
		if (count < MAX_COUNT)
			return true;
		return false;
	}
	@Override
	public boolean SwingSupported() {
		return false;
	}
	static {
		// The quad is centred on the origin, spanning -1..1 on both axes.
		float[] position = { -1.0f, -1.0f, 0.0f, 1.0f, //
				1.0f, -1.0f, 0.0f, 1.0f, //
				-1.0f, 1.0f, 0.0f, 1.0f, //
				1.0f, 1.0f, 0.0f, 1.0f, //
		};
		vao.position = position;
		vao.shaderProgram = shaderProgram;
	}
}
