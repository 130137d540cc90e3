/*
 * Builds a charging glow around an entity, then fires a laser. For the first 30 ticks six
 * particles per tick spawn around the entity and spiral inward while swelling and fading, and a
 * centre sprite grows over 40 ticks. On tick 99 a LaserEffect is created and registered with
 * EffectManager, after which this effect's lifetime follows the laser's aliveFlag. In LWJGL mode
 * all particles go out in one immediate-mode quad batch through the shader; otherwise a sprite
 * sheet cell chosen by fireCount is shown.
 */
package org.ixsavan.trap.po_1502.effect;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL20.*;

import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Texture;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class ChargeEffect extends Effect {
	private static ShaderProgram shaderProgram = new ShaderProgram("main/resources/Shader/charge.vert",
			"main/resources/Shader/charge.frag", ShaderProgram.InputType.FilePath);
	private static int tex;
	private static int HORIZONTAL_NUM = 14;
	private static final int VERTICAL_NUM = 8;
	private static final Sprite sp = new Sprite("main/resources/BlueLight.png", 0, 0);
	private static final float MAX_LENGTH = 100;
	private float cx, cy;
	/**
	 * There are 800 slots, but only 180 particles ever spawn (six per tick for 30 ticks), so slots
	 * are never reused.
	 */
	private final FireParticle[] particleList = new FireParticle[ParticleNum];
	private static final float[] vertex = { 0.0f, 0.0f, //
			1.0f, 0.0f, //
			1.0f, 1.0f, //
			0.0f, 1.0f };
	private int seed = 0;
	private Stage stage;
	private Entity entity;
	private int fireCount;
	private static final int ParticleNum = 800;
	private final class FireParticle {
		float x, y, width, height;
		double angle;
		float alpha;
		int count = 0;
		int maxCount;
		boolean aliveFlag = false;
		float maxRadius;
		void init() {
			x = cx;
			y = cy;
			angle = Rand() * Math.PI * 2;
			x += (float) Math.cos(angle) * MAX_LENGTH;
			y += (float) Math.sin(angle) * MAX_LENGTH;
			aliveFlag = true;
			count = 0;
			height = 0;
			width = 0;
			// Gives a life of 10 to 19 ticks, because the cast truncates 20..39.99 before the
			// integer halving; for example, Rand 0.5 gives 30/2=15.
			maxCount = (int) (Rand() * 20 + 20) / 2;
			// Sets a start radius of 30 to 60, which is 0.6 of a random 50-100% of MAX_LENGTH. The
			// position set above is replaced on the first move().
			maxRadius = MAX_LENGTH * (Rand() * 0.5f + 0.5f) * (0.6f);
		}
		boolean move() {
			if (!aliveFlag)
				return false;
			{
				// particle spirals inward toward the centre
				float t = ((float) count) / maxCount;
				// Raising t to the power 1.5 slows the inward pull at first and speeds it later,
				// and the radius falls linearly in this eased t down to zero.
				t = (float) Math.pow(t, 1.5);
				alpha = 1;
				float r = maxRadius * (1 - t);
				float c = (float) Math.cos(angle);
				float s = (float) Math.sin(angle);
				x = cx + r * c;
				y = cy + r * s;
				// 4t(1-t) is 0 at both ends and 1 at t=0.5, so the quad peaks at 20 by 8 with full
				// opacity midway.
				width = t * (1 - t) * 4 * 20;
				height = t * (1 - t) * 4 * 8;
				alpha = t * (1 - t) * 4;
			}
			count++;
			if (count < maxCount)
				return true;
			return false;
		}
		/**
		 * Emits one quad's four vertices. It must be called between glBegin(GL_QUADS) and glEnd
		 * with the shader in use, as draw() does, and tcPos/colPos must be that program's
		 * attribute locations.
		 */
		void draw(int tcPos, int colPos) {
			if (!aliveFlag)
				return;
			if (x + width - stage.getMapPosX() < 0)
				return;
			if (y + height - stage.getMapPosY() < 0)
				return;
			if (x - stage.getMapPosX() > Window.WIDTH)
				return;
			if (y - stage.getMapPosY() > Window.HEIGHT)
				return;
			float c = (float) Math.cos(angle);
			float s = (float) Math.sin(angle);
			// rotate and place the quad's corners in normalized device coordinates
			for (int i = 0; i < 4; i++) {
				float x = vertex[i * 2], y = vertex[i * 2 + 1];
				x -= 0.5;
				y -= 0.5;
				// Scaling by 2/WIDTH and 2/HEIGHT turns pixel sizes into normalized units, since
				// NDC spans 2 across the window.
				x *= 2 * width / Window.WIDTH;
				y *= 2 * height / Window.HEIGHT;
				float x2 = x * c + y * s;
				float y2 = y * c - x * s;
				x = x2;
				y = y2;
				// Maps the particle position minus the map scroll to NDC, flipping y so that
				// screen y grows downward.
				x += 2.0f * (this.x - stage.getMapPosX()) / Window.WIDTH - 1.0f;
				y += 2.0f * (-this.y + stage.getMapPosY()) / Window.HEIGHT + 1.0f;
				x += +0.5;
				y += +0.5 * Window.HEIGHT / Window.WIDTH;
				// Sets the texture coordinate and colour as current attributes before glVertex2d,
				// which emits the vertex with them.
				glVertexAttrib2f(tcPos, vertex[i * 2], vertex[i * 2 + 1]);
				glVertexAttrib4f(colPos, 1, 1, 1, alpha);
				glVertex2d(x, y);
			}
		}
	}

	public ChargeEffect(Entity entity, Stage stage) {
		this.cx = entity.posX;
		this.cy = entity.posY;
		this.stage = stage;
		this.entity = entity;
		for (int i = 0; i < particleList.length; i++) {
			particleList[i] = new FireParticle();
		}
	}
	public void draw() {
		if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
			glBindTexture(GL_TEXTURE_2D, 0);
			int i = seed;
			// Looks up the attribute locations by name on the charge program each frame.
			int tcPos = glGetAttribLocation(shaderProgram.programID, "mTexcoord");
			int colPos = glGetAttribLocation(shaderProgram.programID, "mColor");
			glEnable(GL_BLEND);
			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
			shaderProgram.Use();
			shaderProgram.Uniform();
			glBegin(GL_QUADS);
			// Visits each slot once starting at seed; the centre glow below is drawn after this
			// branch in both modes.
			do {
				particleList[i].draw(tcPos, colPos);
				i = (i + 1) % particleList.length;
			} while (i != seed);
			glEnd();
			// Restores program 0 after the batch so that later fixed-function drawing is
			// unaffected.
			glUseProgram(0);
			glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		} else {
			sp.setPos((cx - stage.getMapPosX()) - 25, (cy - stage.getMapPosY()) - 100.0f);
			sp.setSize(50, 100);
			int x = fireCount % HORIZONTAL_NUM * sp.getTexW() / HORIZONTAL_NUM, y = fireCount / HORIZONTAL_NUM
					* sp.getTexH() / VERTICAL_NUM;
			sp.draw(x, y, x + sp.getTexW() / HORIZONTAL_NUM, y + sp.getTexH() / VERTICAL_NUM);
		}
		// growing, slightly jittering glow at the centre
		float t = (float) (count2) / 40;
		if (t > 1)
			t = 1;
		float size = t * t * 50;
		// sp is static and shared, so the alpha set here stays on it when the sheet cell is drawn
		// on the next call.
		sp.setAlpha((int) (t * 255));
		// Adds jitter of up to one pixel each way (Rand()*2-1), and the +25 shifts the glow below
		// the centre.
		float a = 2;
		sp.setPos((cx - stage.getMapPosX()) - size / 2 + Rand() * a - a / 2.0f,
				(cy - stage.getMapPosY()) - size / 2 + 25 + Rand() * a - a / 2.0f);
		sp.setSize(size, size);
		sp.draw();
	}
	int count2 = 0;
	public boolean move() {
		cx = entity.posX;
		cy = entity.posY;
		for (FireParticle s : particleList) {
			s.aliveFlag = s.move();
		}
		// Particles spawn only while count2 is 0 to 29.
		if (count2 < 30) {
			for (int i = 0; i < 6; i++) {
				FireParticle s = particleList[seed = (seed + 1) % particleList.length];
				s.init();
			}
		}
		count2++;
		// The laser starts on tick 99; until then the effect stays alive, and afterwards it lives
		// as long as the laser's aliveFlag.
		if (count2 == 50 + 49)
			EffectManager.add(laser = new LaserEffect(entity, stage));
		if (laser == null)
			return true;
		return laser.aliveFlag;
	}
	private LaserEffect laser;
	@Override
	public boolean SwingSupported() {
		return false;
	}
	static {
		tex = Texture.load("main/resources/AuraBlue.png");
		if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL)
			shaderProgram.SetTexture(tex, "mTexture", 0);
	}
}
