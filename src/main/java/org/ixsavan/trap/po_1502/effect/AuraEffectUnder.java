/*
 * Draws a flattened, cyan-tinted aura under a Mover with the Aura2 shader and texture; AuraEffect
 * creates it as a companion. move copies the entity's centre and advances a frame count, and draw
 * derives the shader time from that count. The quad sits 0.3·size below the centre and measures
 * 0.8·size by 0.4·size. stage is static and shared by all instances.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.lib4IO.Texture;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class AuraEffectUnder extends Effect {
	private static final VertexArrayObject vao = new VertexArrayObject(4);
	private static final ShaderProgram shaderProgram = new ShaderProgram(
			"main/resources/Shader/Aura.vert" , "main/resources/Shader/Aura2.frag",
			ShaderProgram.InputType.FilePath);
	private static final int MAX_COUNT = 200;
	private static final int tex = Texture.load("main/resources/Aura2.png");

	static {
		float position[] = {
				-1, -1, 0, 1,
				 1, -1,  0,  1,
				-1,  1,  0,  1,
				 1,  1,  0,  1
			};
		vao.position = position;
		vao.shaderProgram = shaderProgram;
	}

	private int count = 0;
	private float cx, cy;
	private static Stage stage;
	private final Mover entity;
	private int size;
	
	public AuraEffectUnder(Mover entity, int size, Stage stage) {
		this.entity = entity;
		// Static field: the latest construction sets the scroll offset for every instance.
		this.stage = stage;
		this.size  = size;
	}
	
	@Override
	public void draw() {
		float t = count / (float)MAX_COUNT;
		shaderProgram.Use();
		shaderProgram.SetUniform("cx", cx - stage.getMapPosX());
		// Shifted below the centre, e.g. size 100 puts it 30 units lower.
		shaderProgram.SetUniform("cy", cy + size*0.3f - stage.getMapPosY());
		shaderProgram.SetUniform("WindowWidth", Window.WIDTH);
		shaderProgram.SetUniform("WindowHeight", Window.HEIGHT);
		shaderProgram.SetUniform("w", size*0.8f);
		// size/2 is integer division, so size 25 gives 12·0.8 = 9.6 rather than 10.
		shaderProgram.SetUniform("h", size/2*0.8f);
		shaderProgram.SetTexture(tex, "mTexture", 0);
		shaderProgram.SetUniform("time", t);
		shaderProgram.SetUniform("alpha", 0.8f);
		shaderProgram.SetUniform4("vColor", new float[]{0.7f,1.0f,1.0f,1.0f});
		vao.Draw();
	}
	
	@Override
	public boolean move() {
		// count is never reset, so the time uniform count/200 keeps rising past 1.
		++count;
		cx = entity.getCenterX();
		cy = entity.getCenterY();
		return true;
	}

	@Override
	public boolean SwingSupported() {
		return false;
	}
}
