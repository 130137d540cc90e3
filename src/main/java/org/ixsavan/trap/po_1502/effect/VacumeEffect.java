/*
 * Draws up to 100 small particles spiralling into a point near the player's tile. generate feeds
 * new particles and move advances them each frame. Slots are reused round-robin. generate picks
 * the light or gray sprite for each new particle from a latch that stays set for a span of frames
 * after a positive input.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.stage.Stage;

public class VacumeEffect extends Effect {
	private static final Sprite sp = new Sprite("main/resources/lightball.png",0,0);
	private static final Sprite sp_gray = new Sprite("main/resources/snowball_gray.png",0,0);
	Stage stage;
	Player player;
	SnowParticle[] particleList = new SnowParticle[100];
	private final class SnowParticle {
		static final float MAX_RADIUS = 30;
		float r;
		double theta;
		int alpha;
		Sprite sprite;
		boolean aliveFlag = false;
		void init(boolean flag) {
			r = MAX_RADIUS;
			theta = Rand() * 2 * Math.PI;
			sprite = flag ? sp : sp_gray;
			aliveFlag = true;
		}
		boolean move() {
			if (!aliveFlag) {
				return false;
			}
			// The angle step shrinks with r, so the spin slows as the particle closes in. r drops
			// 2.5 per call and reaches 0 on the twelfth call, when move returns false.
			this.theta += r * 0.002;
			this.r -= 2.5;
			// Alpha tracks the remaining radius: r 27.5 gives 233 and r 15 gives 127.
			this.alpha =  (int) ((255 * this.r) / MAX_RADIUS);
			if(this.r>0){
				return true;
			}
			return false;
		}
		void draw() {
			if(!aliveFlag){
				return;
			}
			this.sprite.setSize(10, 10);
			this.sprite.setAlpha(alpha);
			// The centre sits half a chip right of and one and a half chips below the player's
			// position, shifted by half the sprite size.
			final float cx = player.posX  + stage.getChipSize() / 2 - sprite.getW() / 2.0f;
			final float cy = player.posY  + stage.getChipSize() * 3 / 2 - sprite.getH() / 2.0f;
			this.sprite.setPos(cx + r * (float)Math.cos(this.theta) - stage.getMapPosX(),
					cy + r * (float)Math.sin(this.theta) - stage.getMapPosY());
			this.sprite.draw();
		}
	}
	public VacumeEffect(Player player, Stage stage) {
		this.stage = stage;
		this.player = player;
		for (int i = 0; i < particleList.length; i++) {
			particleList[i] = new SnowParticle();
		}
	}
	@Override
	public void draw() {
		for (SnowParticle  p: particleList) {
			p.draw();
		}
	}
	int count = 0;
	int count2 = 0;
	int seed=0;
	int countMax;
	public void generate(int snow) {
		// Only the first of every three calls spawns a particle.
		if (count++ % 3 != 0) {
			return;
		}
		// A positive snow starts the latch for snow × 20 move calls; 2 gives 40. While count2 is
		// non-zero, later zero inputs still select the light sprite.
		if (count2 == 0 && snow > 0) {
			count2++;
			countMax = snow * 20;
		}
		// The latch is cleared only here, on a spawning call after count2 has passed countMax.
		if (count2 > countMax) {
			count2 = 0;
		}
		if(count2 > 0){
			snow++;
		}
		particleList[seed].init(snow > 0);
		seed = (seed + 1) % particleList.length;
	}
	@Override
	public boolean move() {
		if (count2 != 0) {
			count2++;
		}
		for (SnowParticle p : particleList) {
			if(!p.move()){
				p.aliveFlag = false;
			}
		}
		return true;
	}
	@Override
	public boolean SwingSupported() {
		return true;
	}
}
