/*
 * Plays a full-screen scene transition picked from nine fragment shaders that share one vertex
 * shader and one mask texture. Each tick, move() advances count, and draw() turns it into a time
 * value running from 0 to 1, or from 1 to 0 when reverseFlag is set. The effect lives for
 * MAX_COUNT plus 20 ticks, and the extra ticks hold the end state.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.lib4IO.Texture;
import org.ixsavan.trap.po_1502.lib4IO.Window;

public class SceneChangeEffet extends Effect {

	private final static VertexArrayObject vao = new VertexArrayObject(4);
	private final static ShaderProgram[] shaderPrograms = new ShaderProgram[9];
	private final static int[] MAX_COUNTS = new int[shaderPrograms.length];
	private final static int tex = Texture.load("main/resources/girlMask.png");

	private final int MAX_COUNT;
	private final ShaderProgram shaderProgram;
	private int count = 0;
	public boolean reverseFlag = false;
	int id;
	static {
		for (int i = 0; i < shaderPrograms.length; i++) {
			shaderPrograms[i] = new ShaderProgram("main/resources/Shader/ChangeScene.vert",
					"main/resources/Shader/ChangeScene" + (i + 1) + ".frag", ShaderProgram.InputType.FilePath);
		}

		MAX_COUNTS[0] = 200;
		MAX_COUNTS[1] = 60;
		MAX_COUNTS[2] = 60;
		MAX_COUNTS[3] = 30;
		MAX_COUNTS[4] = 30;
		MAX_COUNTS[5] = 30;
		MAX_COUNTS[6] = 30;
		MAX_COUNTS[7] = 30;
		MAX_COUNTS[8] = 30;

		vao.position = new float[] { -1, -1, 0, 1, 1, -1, 0, 1, -1, 1, 0, 1, 1, 1, 0, 1 };
	}

	public SceneChangeEffet(int id) {

		shaderProgram = shaderPrograms[id];
		MAX_COUNT = MAX_COUNTS[id];
		this.id = id;
	}

	public SceneChangeEffet() {
		// Math.random() times 8 plus 1 truncates to a value from 1 to 8, so this never picks
		// transition 0.
		this((int) (Math.random() * (shaderPrograms.length - 1) + 1));
	}

	@Override
	public void draw() {

		// The vao is shared by every instance, so it is pointed at this instance's shader on each
		// draw.
		vao.shaderProgram = shaderProgram;
		shaderProgram.Use();

		float t;
		if (reverseFlag) {
			// Reverse holds t at 1 for the first 19 ticks and then falls; with MAX_COUNT 30, count
			// 34 gives 1 - 15/30 = 0.5.
			t = (count-19) / (float)MAX_COUNT;
			if(t<0)t=0;
			t = 1-t;
		} else {
			t = count / (float)MAX_COUNT;
			if(t>1)t = 1;
		}


		shaderProgram.SetUniform("time", t);
		shaderProgram.SetUniform("WindowWidth", Window.WIDTH);
		shaderProgram.SetUniform("WindowHeight", Window.HEIGHT);
		shaderProgram.SetUniform4("vColor", new float[] { 0, 1, 0.5f, 1 });
		shaderProgram.SetTexture(tex, "mTexture", 0);
		vao.Draw();
	}

	@Override
	public boolean move() {
		count++;
		return isAlive();
	}

	public boolean isAlive() {
		if (count < MAX_COUNT + 20)
			return true;
		else
			return false;
	}

	@Override
	public boolean SwingSupported() {
		return false;
	}

}
