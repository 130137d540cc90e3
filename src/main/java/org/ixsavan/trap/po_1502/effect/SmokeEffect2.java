/*
 * Bursts 200 smoke fragments outward from a fixed map point once, then lets them shrink and fade
 * while the effect lives for 151 move calls. move first advances every particle, then initialises
 * all of them on the first call only, so particles start moving on the second call. Drawing
 * subtracts the stage's map scroll to reach screen space.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class SmokeEffect2 extends Effect{
	private static Sprite sp = new Sprite("main/resources/SmokeFragment.png",0,0);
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
			// s is the share of the outward offset reached. At count 0, 0.001f/0 is positive
			// infinity, so s is negative infinity and size clamps to 0. t = 0.1 gives s ≈ 0.901
			// and t = 0.5 gives s ≈ 0.997.
			float t = (float)count/maxCount;
			float s = 1.001f - 0.001f/(t*t);
			// Alpha falls as s nears 1: s = 0.901 gives about 40 and s = 0.997 about 2.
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
	public SmokeEffect2(float x,float y,Stage stage){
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
			// The loop count equals the array length, so seed visits every slot exactly once.
			for (int i = 0; i < 200; i++) {
				seed = (seed+1)%particleList.length;
				particleList[seed].init();
			}
		}
		// count is checked before it is incremented, so counts 0 to 149 return true and the 151st
		// call returns false.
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
