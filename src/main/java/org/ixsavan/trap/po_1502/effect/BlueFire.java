/*
 * Renders a fire effect that follows an entity. On the shader path, a 200-slot ring of particles
 * gets two respawns per tick, and each particle is moved, coloured by age and drawn as a rotated,
 * textured quad. On the other path, a 14-by-8 sprite sheet is stepped through 101 frames. move()
 * copies the entity position into cx/cy, which new particles start from, so it runs each tick
 * alongside draw(). When the entity's hp drops to zero, spawning stops and move() returns false
 * once no particle is alive; the sprite path returns false on that same call.
 */
package org.ixsavan.trap.po_1502.effect;

import static org.lwjgl.opengl.GL11.*;

import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Texture;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class BlueFire extends Effect {
	private static ShaderProgram shaderProgram = new ShaderProgram("main/resources/Shader/Fire.vert",
			"main/resources/Shader/Fire.frag", ShaderProgram.InputType.FilePath);
	private static int tex;
	private static int HORIZONTAL_NUM = 14;
	private static final int VERTICAL_NUM = 8;
	private static final int ALL_NUM = 101;
	private static final Sprite sp = new Sprite("main/resources/blue_fire.png", 0, 0);
	private static final VertexArrayObject vao = new VertexArrayObject(4);
	private float cx, cy;
	/**
	 * Ring buffer in which seed marks the slot respawned last. At two spawns per tick a slot is
	 * reused only after 100 ticks, long past the 40-tick life, so a live particle is never
	 * overwritten.
	 */
	private final FireParticle[] particleList = new FireParticle[200];
	private int seed = 0;
	private Stage stage;
	private Entity entity;
	private int fireCount;
	private final class FireParticle {
		float x, y, size, dx, dy;
		double angle, angleSpd;
		float alpha;
		int count = 0;
		int maxCount;
		boolean aliveFlag = false;
		float r, g, b;
		/**
		 * Starts at the current fire centre with a random direction scaled by a random length in
		 * [0,1), then subtracts up to 3 more from dy and picks a random spin of at most ±0.15 rad
		 * per tick.
		 */
		void init() {
			x = cx;
			y = cy;
			double theta = Rand() * 2 * Math.PI;
			dx = (float) Math.cos(theta);
			dy = (float) Math.sin(theta);
			double len = Rand();
			dx *= len;
			dy *= len;
			dy -= Rand() * 3;
			angle = Rand() * Math.PI * 2;
			angleSpd = (Rand() - 0.5) * 0.3;
			aliveFlag = true;
			count = 0;
			size = 0;
			maxCount = 40;
		}
		/**
		 * Advances one tick and returns whether the particle is still alive; the caller stores the
		 * result in aliveFlag. With maxCount 40, t runs from 0 to 0.975.
		 */
		boolean move() {
			if (!aliveFlag)
				return false;
			{
				float t = ((float) count) / maxCount;
				// At t=0 the division yields infinity, so s is -Infinity and size clamps to 0. At
				// t=0.1, s=1.001-0.1=0.901 and size is about 54, approaching 60 later.
				float s = 1.001f - (0.001f) / (t * t);
				alpha = 1f - t;
				angle += angleSpd;
				size = 60 * Math.max(s, 0);
				// Horizontal speed decays 1% per tick while dy drops by 0.05 each tick, so every
				// particle accelerates toward smaller y.
				dx *= 0.99;
				dy -= 0.05;
				x += dx;
				y += dy;
			}
			{
				// colour fades through the gradient stops as the particle ages
				float t = ((float) count) / maxCount;
				float BORDER[] = { 0.01f, 0.30f, 0.60f, 0.9f };
				float[][] COLORS = { { 0.8f, 1.0f, 1f }, { 0.0f, 1.0f, 1f }, { 0.0f, 0.5f, 1f }, { 0.0f, 0.0f, 0.5f },
						{ 0.0f, 0.0f, 0.0f } };
				boolean hitFlag = false;
				// Takes the first stop above t and blends linearly from the previous colour. For
				// example, t=0.45 falls before 0.60, so rate=(0.45-0.30)/0.30=0.5, giving (0,
				// 0.75, 1). Below 0.01 the first colour is used as is, and from t=0.9 on the last
				// one applies.
				for (int i = 0; i < BORDER.length; i++)
					if (t < BORDER[i]) {
						hitFlag = true;
						if (i == 0) {
							r = COLORS[i][0];
							g = COLORS[i][1];
							b = COLORS[i][2];
						} else {
							float rate = (t - BORDER[i - 1]) / (BORDER[i] - BORDER[i - 1]);
							r = COLORS[i][0] * rate + COLORS[i - 1][0] * (1.0f - rate);
							g = COLORS[i][1] * rate + COLORS[i - 1][1] * (1.0f - rate);
							b = COLORS[i][2] * rate + COLORS[i - 1][2] * (1.0f - rate);
						}
						break;
					}
				if (!hitFlag) {
					r = COLORS[COLORS.length - 1][0];
					g = COLORS[COLORS.length - 1][1];
					b = COLORS[COLORS.length - 1][2];
				}
			}
			count++;
			if (count < maxCount)
				return true;
			return false;
		}
		/**
		 * Skips a particle whose size-by-size box lies wholly outside the window after the map
		 * scroll is subtracted, then sends its uniforms and draws the shared quad, with cx/cy at
		 * the box centre.
		 */
		void draw() {
			if (!aliveFlag)
				return;
			if (x + size - stage.getMapPosX() < 0)
				return;
			if (y + size - stage.getMapPosY() < 0)
				return;
			if (x - stage.getMapPosX() > Window.WIDTH)
				return;
			if (y - stage.getMapPosY() > Window.HEIGHT)
				return;
			shaderProgram.Use();
			shaderProgram.SetUniform("cx", x - stage.getMapPosX() + size / 2);
			shaderProgram.SetUniform("cy", y - stage.getMapPosY() + size / 2);
			shaderProgram.SetUniform("WindowWidth", Window.WIDTH);
			shaderProgram.SetUniform("WindowHeight", Window.HEIGHT);
			shaderProgram.SetUniform("angle", (float) angle);
			shaderProgram.SetUniform("width", size);
			shaderProgram.SetUniform("height", size);
			shaderProgram.SetUniform4("c", new float[] { r, g, b, alpha });
			vao.Draw();
		}
	}

	public BlueFire(Entity entity, Stage stage) {
		this.cx = entity.posX;
		this.cy = entity.posY;
		this.stage = stage;
		this.entity = entity;
		for (int i = 0; i < particleList.length; i++) {
			particleList[i] = new FireParticle();
		}
	}

	public void draw() {
		if (Window.GL20_flag) {
			glBindTexture(GL_TEXTURE_2D, 0);
			int i = seed;
			glEnable(GL_BLEND);
			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
			// Visits every slot once, starting at seed and wrapping; dead and off-screen slots
			// return early.
			do {
				particleList[i].draw();
				i = (i + 1) % particleList.length;
			} while (i != seed);
			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		} else {
			// The sprite is 120 by 240, placed 60 left of and 200 above the fire centre in screen
			// space.
			sp.setPos((cx - stage.getMapPosX()) - 60, (cy - stage.getMapPosY()) - 200.0f);
			sp.setSize(120, 240);
			// Maps the frame index to a sheet cell at column fireCount%14 and row fireCount/14.
			// For example, frame 30 is column 2, row 2, offset 2/14 of the width and 2/8 of the
			// height.
			int x = fireCount % HORIZONTAL_NUM * sp.getTexW() / HORIZONTAL_NUM, y = fireCount / HORIZONTAL_NUM
					* sp.getTexH() / VERTICAL_NUM;
			sp.draw(x, y, x + sp.getTexW() / HORIZONTAL_NUM, y + sp.getTexH() / VERTICAL_NUM);
		}
	}

	int count;
	public boolean move() {
		cx = entity.posX;
		cy = entity.posY;
		if (entity.hp <= 0)
			kill();
		if (Window.GL20_flag) {
			for (FireParticle s : particleList) {
				s.aliveFlag = s.move();
			}
			if (!killFlag) {
				// Respawns the two slots after seed and advances seed, so draw() starts from the
				// newest.
				for (int i = 0; i < 2; i++) {
					FireParticle s = particleList[seed = (seed + 1) % particleList.length];
					s.init();
				}
				return true;
			}
			// once killed, keep running until every particle has died out
			for (FireParticle s : particleList)
				if (s.aliveFlag)
					return true;
			return false;
		} else {
			// Cycles frames 0 to 100.
			fireCount = (fireCount + 1) % ALL_NUM;
			if (killFlag)
				return false;
			return true;
		}
	}

	boolean killFlag = false;
	private void kill() {
		killFlag = true;
	}

	@Override
	public boolean SwingSupported() {
		return true;
	}
	static {
		// The shared quad spans 0..1 on both axes. This block runs after the field initializers
		// above it, so vao and shaderProgram already exist, and the fire texture is bound to
		// sampler mTexture on unit 0 only on the shader path.
		vao.position = new float[] { 0.0f, 0.0f, 0.0f, 1.0f, //
				1.0f, 0.0f, 0.0f, 1.0f, //
				0.0f, 1.0f, 0.0f, 1.0f, //
				1.0f, 1.0f, 0.0f, 1.0f, //
		};
		vao.shaderProgram = shaderProgram;
		tex = Texture.load("main/resources/FireFragment4.png");
		if (Window.GL20_flag)
			shaderProgram.SetTexture(tex, "mTexture", 0);
	}
}
