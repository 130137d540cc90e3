/*
 * Draws a radial burst of 40 textured light lines around a fixed point (cx, cy) with the
 * AngelLadder shader. Each move turns every line by 0.03 rad and advances a shared count that
 * loops every 120 frames. For the first 100 counts the lines grow out and swing from phi −π/2 to
 * 0. For the last 20 they narrow to nothing. draw sorts the lines by the sine of their angle
 * before drawing, so lines with a larger sine are drawn later. The vertex array, texture and
 * shader are static and shared by every instance.
 */
package org.ixsavan.trap.po_1502.effect;

import java.util.Arrays;

import org.lwjgl.opengl.GL11;
import org.ixsavan.trap.po_1502.lib4IO.Texture;
import org.ixsavan.trap.po_1502.lib4IO.Window;

@Deprecated
public class AngelLadderEffect extends Effect{
	/**
	 * A non-static inner class, so it reads the enclosing effect's count, cx and cy.
	 */
	private final class LightLine implements Comparable<LightLine> {
		double angle;

		public LightLine(int i) {
			// Lines are spaced evenly around the circle; for example i = 10 gives 2π·10/40 = π/2.
			this.angle = 2*Math.PI*i/N;
		}
		
		public void move() {
			angle += 0.03;
		}
		
		public void draw() {
			float t;
			if(count < BORDER) {
				// During growth t = count/100, e.g. count 50 gives 0.5; afterwards count 110 gives
				// t = 0.5 of the 20-frame fade.
				t = count / (float)BORDER;
			}else {
				t = (count-BORDER) / 20.0f;
			}
			
			GL11.glEnable(GL11.GL_BLEND); //アルファを有効化
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA); //通常
			GL11.glLoadIdentity();
			shaderProgram.Use();
			vao.shaderProgram.SetUniform("cx", cx);
			vao.shaderProgram.SetUniform("cy", cy);
			vao.shaderProgram.SetUniform("angle", (float)angle);
			vao.shaderProgram.SetUniform("WindowWidth", Window.WIDTH);
			vao.shaderProgram.SetUniform("WindowHeight", Window.HEIGHT);
			vao.shaderProgram.SetUniform("width", 10.0f);
			// One full 2π cycle per 120-frame loop of count.
			vao.shaderProgram.SetUniform("time", count*2*3.141592f / MAX_COUNT);
			if(count<BORDER) {
				vao.shaderProgram.SetUniform("radius", 0.0f);
				// The 0.1 power makes length jump early: t = 0.01 already gives about 130·0.63 ≈
				// 82.
				vao.shaderProgram.SetUniform("length", 130*(float)Math.pow(t,0.1));
				vao.shaderProgram.SetUniform("phi", -1.5707964f*(1-t));
			}else {
				vao.shaderProgram.SetUniform("radius", 0.0f);
				vao.shaderProgram.SetUniform("length", 130.0f);
				vao.shaderProgram.SetUniform("phi", 0.0f);
				// Overrides the width of 10 set above, shrinking it from 10 at count 100 to 0.5 at
				// count 119.
				vao.shaderProgram.SetUniform("width", 10.0f*(1-t));
			}
			vao.shaderProgram.SetTexture(tex, "mTexture", 0);
			vao.Draw();
			
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		}

		@Override
		public int compareTo(LightLine o) {
			// Ordering by sine gives draw sorting a depth order as the lines rotate.
			double s1 = Math.sin(this.angle);
			double s2 = Math.sin(o.angle);
			if (s1 < s2) {
				return -1;
			} else if (s1 > s2) {
				return 1;
			} else {
				return 0;
			}
		}

	}
	
	private static VertexArrayObject vao = new VertexArrayObject(4);
	private static final int tex = Texture.load("main/resources/LightBurst.png");
	private static ShaderProgram shaderProgram = new ShaderProgram("main/resources/Shader/AngelLadder.vert" ,
			"main/resources/Shader/AngelLadder.frag",
			ShaderProgram.InputType.FilePath);
	private static final int N = 40;
	private static final int BORDER = 100;
	private static final int MAX_COUNT = 120;
	private LightLine[] lines = new LightLine[N];
	private float cx, cy;
	private int count;
	
	static {
		float position[] = {
				0, 0, 0, 1,
				1, 0,  0,  1,
				0, 1,  0,  1,
				1, 1,  0,  1
			};
		vao.shaderProgram = shaderProgram;
		vao.position = position;
		vao.shaderProgram.SetTexture(tex, "mTexture", 0);
	}
	
	public AngelLadderEffect(float cx, float cy) {
		for(int i = 0;i < N;++i) {
			lines[i] = new LightLine(i);
		}
		this.cx = cx;
		this.cy = cy;
	}
	
	@Override
	public void draw() {
		// Re-sorted each frame because the angles change and sines keep crossing.
		Arrays.sort(lines);
		for(int i = 0;i < N;++i) {
			lines[i].draw();
		}
	}
	
	@Override
	public boolean move() {
		for(int i = 0;i < N;++i) {
			lines[i].move();
		}
		++count;
		// Wraps at MAX_COUNT, so the effect loops and move never ends it.
		count %= MAX_COUNT;
		return true;
	}

	@Override
	public boolean SwingSupported() {
		return false;
	}

}
