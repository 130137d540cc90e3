/*
 * A deprecated effect that draws one quad spanning -1 to 1 in x and y through a shader loaded from
 * files. Its move always returns true, so once added it stays until EffectManager.clear. Because
 * SwingSupported returns false, EffectManager accepts it only when Window.GL20_flag is set.
 */
package org.ixsavan.trap.po_1502.effect;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;

/**
 * Every construction builds two shader programs, deleting the first at once, and one vertex
 * array, and it unbinds the framebuffer with the GL context current.
 */
@Deprecated
public class EnemyDisappearEffect extends Effect {
	static Sprite sp = new Sprite("main/resources/lightball.png", 0, 0);
	
	public EnemyDisappearEffect() {
		ShaderProgram colorInit = new ShaderProgram("main/resources/Shader/Fluid/TestShader.vert", "main/resources/Shader/Simple.frag", ShaderProgram.InputType.FilePath);
		colorInit.SetTexture("main/resources/lightball2.png", "mTexture", 0);
		GL20.glDeleteProgram(colorInit.programID);
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
		
		{
			float[] position =
				{
						-1f, -1f, 0.5f, 1,
						1f, -1f, 0.5f, 1,
						-1f, 1f, 0.5f, 1,
						1f, 1f, 0.5f, 1
				};
					
			vao=new VertexArrayObject(4);
			// With a triangle strip, the four vertices in this order form two triangles that cover
			// the whole square.
			vao.mode = GL11.GL_TRIANGLE_STRIP;
			vao.shaderProgram = new ShaderProgram("main/resources/Shader/Fluid/TestShader.vert", "main/resources/Shader/Fluid/TestShader.frag", ShaderProgram.InputType.FilePath);
			vao.UpdateVertex(position);
		}
		
		
	}
	
	VertexArrayObject vao;
	
	@Override
	public boolean move() {
		// The effect never ends on its own.
		return true;
	}
	
	@Override
	public void draw() {
		vao.Draw();
	}
	
	@Override
	public boolean SwingSupported() {
		return false;
	}
}
