/*
 * Emits one burst of 200 white smoke fragments from a fixed map point and keeps the effect alive
 * for 151 move calls while they spread, shrink and fade. The first move call advances the
 * still-dead particles, then initialises them all, so motion begins on the next call. Each draw
 * offsets the particles by the stage scroll.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class SmokeEffect3 extends Effect{
	private static Sprite sp = new Sprite("main/resources/WhiteSmokeFragment.png",0,0);
	private float cx;
	private float cy;
	private final SmokeParticle[] particleList = new SmokeParticle[200]; 
	private int seed=0;
	private Stage stage;
	private final class SmokeParticle{
		float x;
		float y;
		float size;
		float dx;
		float dy;
		double angle;
		double angleSpd;
		int alpha;
		int count = 0;
		int maxCount;
		boolean aliveFlag = false;
		void init(){
			this.x = cx;
			this.y = cy;
			double theta = Rand()*2*Math.PI;
			dx = (float) Math.cos(theta);
			dy = (float) Math.sin(theta);
			double len = Rand()*60;
			dx *= len;
			dy *= len;
			angle = Rand()*Math.PI*2;
			angleSpd = (Rand()-0.5)*0.3;
			aliveFlag = true;
			count = 0;
			size = 0;
			maxCount = 90;
		}
		boolean move(){
			if(!aliveFlag){
				return false;
			}
			// s is the share of the outward offset reached. When count is 0, 0.001f/0 is positive
			// infinity, making s negative infinity, and size clamps to 0. At t = 0.1, s is about
			// 0.901; at t = 0.5, about 0.997.
			float t = (float)count/maxCount;
			float s = 1.001f - 0.001f/(t*t);
			// Opacity drops quickly as s approaches 1: about 40 at s = 0.901 and about 2 at s =
			// 0.997.
			alpha = (int)(Math.pow(1-s, 0.8)*255);
			angle += angleSpd;
			size = 15*Math.max(s, 0)*2;
			x=cx+dx*s;
			y=cy+dy*s;
			count++;
			if(count>=maxCount){
				return false;
			}
			return true;
		}
		void draw(){
			if(!aliveFlag){
				return;
			}
			sp.setAlpha(alpha);
			sp.setPos(0,0);
			sp.setSize(size,size*Window.HEIGHT/Window.WIDTH);
			RotateBegin(x-size/2-stage.getMapPosX(),y-size/2-stage.getMapPosY(),size,size,(float) angle);
			sp.draw();
			RotateEnd();
		}
	}
	public SmokeEffect3(float x,float y,Stage stage){
		cx = x;
		cy = y;
		this.stage = stage;
		for (int i = 0; i < particleList.length; i++) {
			particleList[i] = new SmokeParticle();
		}
	}
	@Override
	public void draw() {
		for (SmokeParticle s : particleList) {
			s.draw();
		}
	}
	int count = 0;
	@Override
	public boolean move() {
		for (SmokeParticle s : particleList) {
			s.aliveFlag = s.move();
		}
		if(count==0){
			// With 200 iterations over a 200-slot array, each particle is initialised once.
			for (int i = 0; i < 200; i++) {
				seed = (seed+1)%particleList.length;
				particleList[seed].init();
			}
		}
		// The test uses count before incrementing it, so the first 150 calls return true and the
		// 151st returns false.
		if(count++<150){
			return true;
		}
		return false;
	}
	@Override
	public boolean SwingSupported() {
		return false;
	}
}
