/*
 * Scatters three snowball fragments from near a mover's tile for ten frames. Each fragment flies
 * along its fixed base direction plus one random rotation shared by all three, easing out as it
 * fades.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.stage.Stage;

public class SnowBallCrashEffect extends Effect {
	/**
	 * The three sprites and their direction offsets are static and shared by all instances, so
	 * draw sets size, alpha and position on every call.
	 */
	static Sprite[] sp = new Sprite[3];
	static double[] directions = new double[sp.length];
	private float x;
	private float y;
	private float w;
	private float h;
	private float theta;
	private float[] moveRadius = new float[3];
	private final static int MAX_COUNT = 10;
	int count;
	Stage stage;
	public SnowBallCrashEffect(Mover mover, Stage stage) {
		this.stage = stage;
		// Fragments are half a chip wide, and x and y start a quarter chip beyond the mover's
		// position.
		w = h = stage.getChipSize() / 2;
		x = mover.posX + w / 2;
		y = mover.posY + h / 2;
		theta = (float) (Rand() * 2 * Math.PI);
		for (int i = 0; i < moveRadius.length; i++) {
			moveRadius[i] = 20;
		}
	}
	static {
		sp[0] = new Sprite("main/resources/snowball_fragment1.png",0,0);
		sp[1] = new Sprite("main/resources/snowball_fragment2.png",0,0);
		sp[2] = new Sprite("main/resources/snowball_fragment3.png",0,0);
		for (int i = 0; i < sp.length; i++) {
			sp[i].setSize(30,30);
		}
		directions[0] = Math.PI * 2 / 3;
		directions[1] = Math.PI * 9 / 5;
		directions[2] = Math.PI * 4 / 3;
	}
	@Override
	public void draw() {
		float t = count / (float)MAX_COUNT;
		// t becomes t(2 − t), an ease-out. Count 5 gives 0.5, then 0.75, which is a 15-unit offset
		// and alpha 63.
		t *= 2 - t;
		for (int i = 0; i < sp.length; i++) {
			float x = this.x + moveRadius[i] * t * (float) Math.cos(directions[i] + theta) - stage.getMapPosX();
			float y = this.y + moveRadius[i] * t * (float) Math.sin(directions[i] + theta) - stage.getMapPosY();
			sp[i].setPos(0, 0);
			sp[i].setSize(w, h);
			sp[i].setAlpha((int) (255 * (1 - t)));
			RotateBegin(x, y, w, h, theta);
			sp[i].draw();
			RotateEnd();
		}
	}
	@Override
	public boolean move() {
		// count is incremented before the test, so the ninth call returns true and the tenth
		// false. While move keeps returning true, draw sees t at most 0.99.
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
