/*
 * Draws a full-screen shader effect centred on a map point for 70 frames, fading in and then out.
 * All instances share one static quad and one shader program.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class TreasureEffect extends Effect {
	private static final VertexArrayObject vao;
	private static final ShaderProgram sp;
	static {
		vao = new VertexArrayObject(4);
		sp = new ShaderProgram("main/resources/Shader/Treasure.vert",
					"main/resources/Shader/Treasure.frag",ShaderProgram.InputType.FilePath);	
		// The four clip-space corners are given as x, y, z, w and drawn as a triangle strip, so
		// they cover the whole viewport.
		float[] pos = 
				{ -1, -1, 0, 1,
				   1, -1, 0, 1,
				  -1,  1, 0, 1,
				   1,  1, 0, 1 };
		vao.position = pos;
		vao.shaderProgram = sp;
	}
	private int count = 0;
	private static int MAX_COUNT = 70;
	private final float cx;
	private final float cy;
	private final Stage stage;
	public TreasureEffect(float x, float y, Stage stage) {
		cx = x;
		cy = y;
		this.stage = stage;
	}
	@Override
	public void draw() {
		float t = count / (float)MAX_COUNT;
		sp.Use();
		sp.SetUniform("cx", cx - stage.getMapPosX());
		sp.SetUniform("cy", cy - stage.getMapPosY());
		sp.SetUniform("WindowWidth", Window.WIDTH);
		sp.SetUniform("WindowHeight", Window.HEIGHT);
		// randOffset uses the unmapped t, so it grows from 0 to about 148.
		sp.SetUniform("randOffset", t * 150);
		sp.SetUniform("validRadius", 0.2f);
		sp.SetUniform("extraRadius", 0.3f);
		// Alpha is zero in the first and last tenths. Between them, t is remapped to 0..1 so that
		// 4t(1 − t) peaks at 1. Count 35 gives t 0.5 and alpha 1; count 14 gives 0.125 and alpha
		// 0.4375.
		if ((t < 0.1 || t > 0.9)) {
			t = 0;
		}else {
			t = (t - 0.1f) / 0.8f;
		}
		sp.SetUniform("alpha", t * (1.0f - t) * 4.0f);
		vao.Draw();
	}
	@Override
	public boolean move() {
		count++;
		if (count < MAX_COUNT) {
			return true;
		}else {
			return false;
		}
	}
	@Override
	public boolean SwingSupported() {
		return false;
	}
}
