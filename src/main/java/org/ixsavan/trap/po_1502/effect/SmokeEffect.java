/*
 * Loops a 31-frame smoke animation at a fixed point, taken from one sprite sheet of 4 columns by 8
 * rows. The sprite is static and shared by every instance, so draw resets its position and size on
 * every call.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.lib4IO.Sprite;

@Deprecated
public class SmokeEffect extends Effect{
	private static Sprite sp = new Sprite("main/resources/cyan.png",0,0);
	private float cx;
	private float cy;
	private int count = 0;
	private static final int HORIZONTAL_NUM = 4;
	private static final int ALL_NUM = 31;
	private static final int VERTICAL_NUM = 8;
	public SmokeEffect(int x,int y){
		cx = x;
		cy = y;
	}
	@Override
	public void draw() {
		// Frames are laid out row by row: frame 5 gives column 1, row 1, so the source rectangle
		// is (w, h, 2w, 2h).
		int x = count%HORIZONTAL_NUM;
		int y = count/HORIZONTAL_NUM;
		int w = sp.getTexW() / HORIZONTAL_NUM;
		int h = sp.getTexH() / VERTICAL_NUM;
		sp.setPos(cx, cy);
		sp.setSize(w, h);
		sp.draw(x*w,y*h,(x+1)*w,(y+1)*h);
	}
	int count2;
	@Override
	public boolean move() {
		// The frame advances only when count2 was even, so the animation runs at half the call
		// rate.
		if(count2++%2==0){count++;}
		if(count>=ALL_NUM){
			count = 0;
		}
		if(count<0){
			count = ALL_NUM-1;
		}
		return true;
	}
	@Override
	public boolean SwingSupported() {
		return false;
	}
}
