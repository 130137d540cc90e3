/*
 * Draws a shader aura centred on a Mover, plus twinkle particles taken from a static pool of 10000
 * shared by every AuraEffect. The constructor also queues an AuraEffectUnder for the same entity
 * with EffectManager.addToBack. Every 15 moves, the aura claims the next pool slot round-robin,
 * starts it at the entity's centre and marks itself as owner. move and draw then handle only the
 * particles this aura owns. stage is static, so every aura uses the most recently passed stage for
 * map-scroll offsets.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Texture;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class AuraEffect extends Effect {
	private static final VertexArrayObject vao = new VertexArrayObject(4);
	private static final ShaderProgram shaderProgram = new ShaderProgram(
			"main/resources/Shader/Aura.vert", "main/resources/Shader/Aura.frag",
			ShaderProgram.InputType.FilePath);
	private static final int MAX_COUNT = 200;
	private static final int tex = Texture.load("main/resources/Aura.png");
	private static final Sprite sp = new Sprite("main/resources/Twinkle.png", 0, 0);
	private static final int N = 10000;
	private static final Particle[] objectPool = new Particle[N];
	/**
	 * Shared by every aura. Slots are reused round-robin whether alive or not, so once the index
	 * wraps, a slot passes to whichever aura claims it.
	 */
	private static int poolIdx = 0;

	static {
		float position[] = {
				-1, -1, 0, 1,
				 1, -1,  0,  1,
				-1,  1,  0,  1,
				 1,  1,  0,  1
			};
		vao.position = position;
		vao.shaderProgram = shaderProgram;
		for(int i = 0;i < N;++i) {
			objectPool[i] = new Particle();
		}
	}

	private static class Particle {
		float x,y,sx,sy,size;
		boolean alive = false;
		float ylimit;
		int alpha;
		/** The aura that spawned it, the only one that moves and draws it. */
		AuraEffect owner;
		
		void init(float cx,float cy,int SIZE) {
			// Particles start spread around cx and at cy − SIZE/2. They move in +y until ylimit =
			// cy + SIZE/2, so a SIZE of 64 means 64 units of travel.
			x = cx + (Rand() - 0.5f) * SIZE * 0.5f;
			y = cy - (SIZE/2);
			size = Rand() * 10 + 5;
			sx = (Rand() - 0.5f) * 0.3f;
			sy = 0.5f;
			// Scaling velocity by size/15 makes smaller particles move slower.
			sx *= size / 15.0f;
			sy *= size / 15.0f;
			alive = true;
			ylimit = cy + (SIZE/2);
			alpha = 255;
		}
		
		void move() {
			if(!alive)return;
			x -= sx;
			y += sy;
			if(y > ylimit - 20) {
				// Fades over the last 20 units, e.g. y = ylimit − 10 gives alpha 127. Past ylimit
				// the particle dies in the same call, so a negative alpha is never drawn.
				alpha = (int)((ylimit - y)/20.0f*255);
				if(y > ylimit) alive = false;
			}
		}
		
		void draw() {
			if(!alive) return;
			// Subtracting the map scroll converts world coordinates to screen coordinates.
			sp.setPos(x - stage.getMapPosX(), y - stage.getMapPosY());
			sp.setSize(size, size);
			sp.setAlpha(alpha);
			sp.draw();
		}
		
	}
	private int count = 0;
	private float cx, cy;
	private static Stage stage;
	private Mover entity;
	private int size;
	
	public AuraEffect(Mover entity, int size, Stage stage) {
		this.size = size;
		// Writes the static field, so this replaces the stage for every existing aura and its
		// particles.
		this.stage = stage;
		this.entity = entity;
		EffectManager.addToBack(new AuraEffectUnder(entity, size, stage));
	}
	
	@Override
	public void draw() {
		float t = count / (float)MAX_COUNT;
		shaderProgram.Use();
		shaderProgram.SetUniform("cx", cx - stage.getMapPosX());
		shaderProgram.SetUniform("cy", cy - stage.getMapPosY());
		shaderProgram.SetUniform("WindowWidth", Window.WIDTH);
		shaderProgram.SetUniform("WindowHeight", Window.HEIGHT);
		shaderProgram.SetUniform("w", size);
		shaderProgram.SetUniform("h", size);
		shaderProgram.SetTexture(tex, "mTexture", 0);
		shaderProgram.SetUniform("time", t);
		shaderProgram.SetUniform("alpha", 0.5f);
		shaderProgram.SetUniform4("vColor", new float[]{1.0f,1.0f,1.0f,1.0f});
		vao.Draw();
		// Draws only its own particles from the shared pool.
		for(Particle p : objectPool) {
			if(p.owner == this) p.draw();
		}
	}

	@Override
	public boolean move() {
		// Centre is only refreshed here, so a draw before the first move uses (0, 0).
		cx = entity.getCenterX();
		cy = entity.getCenterY();
		++count;
		if(count%15==0) {
			// The index advances before use, so the first spawn takes slot 1 and slot 0 is first
			// used after a wrap.
			poolIdx = (poolIdx+1)%N;
			objectPool[poolIdx].init(cx,cy,size);
			objectPool[poolIdx].owner = this;
		}
		// Each particle is advanced once a frame, by the aura that spawned it.
		for(Particle p:objectPool)if(p.owner == this)p.move();
		return true;
	}

	@Override
	public boolean SwingSupported() {
		return false;
	}

	public static void clearParticle() {
		// Leaves owner set; dead particles are skipped by both move and draw.
		for(int i = 0;i < N;++i) objectPool[i].alive=false;
	}
}
