/*
 * Shows one sprite at a map position for a fixed number of frames. draw shifts the sprite into
 * screen space for the draw call only, then puts its map position back.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.stage.Stage;

public class SimpleShowEffect extends Effect{
	private final Sprite sp;
	private final Stage stage;
	private int count;
	public SimpleShowEffect(Sprite sp,int count,Stage stage){
		this.sp = sp;
		this.stage = stage;
		this.count=count;
	}
	public void draw(){
		float x = sp.getX();
		float y = sp.getY();
		sp.setPos(x-stage.getMapPosX(),y-stage.getMapPosY());
		sp.draw();
		sp.setPos(x,y);
	}
	public boolean move(){
		// The value is tested before it is decremented. A count of 3 returns true three times and
		// false from the fourth call, and a count of zero or less ends at once.
		if(count--<=0){
			return false;
		}else{
			return true;
		}
	}
	@Override
	public boolean SwingSupported() {
		return true;
	}
}
