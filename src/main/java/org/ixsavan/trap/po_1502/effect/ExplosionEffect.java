/*
 * Plays a 16-cell explosion sprite sheet (8 columns, 2 rows) as a 100 by 100 image centered on a
 * map position, drawn relative to the stage scroll.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.stage.Stage;

public class ExplosionEffect extends Effect {
	
	private static final Sprite sp= new Sprite("main/resources/Explosion.png", 0, 0);
	private static final int HORIZONTAL_NUM=8;
	private static final int VERTICAL_NUM=2;
	/**
	 * 8 * 2 - 1 = 15, the count at which move ends the effect.
	 */
	private static final int ALL_NUM=HORIZONTAL_NUM*VERTICAL_NUM-1;
	
	
	Stage stage;
	float x,y;
	int count;
	
	public void draw() {
		sp.setPos(x-stage.getMapPosX()-50, y-stage.getMapPosY()-50);
		sp.setSize(100, 100);
		// The cell column is count modulo 8 and the row is count divided by 8, so count 9 picks
		// column 1, row 1.
		int x=(count%HORIZONTAL_NUM)*((int)sp.getTextureWidth ()/HORIZONTAL_NUM);
		int x2=x+(int)sp.getTextureWidth ()/HORIZONTAL_NUM;
		int y=(count/HORIZONTAL_NUM)*((int)sp.getTextureHeight()/VERTICAL_NUM);
		int y2=y+(int)sp.getTextureHeight()/VERTICAL_NUM;
		sp.draw(x, y, x2, y2);
		
	}

	int count2=0;
	public boolean move() {
		// count2 starts at 0, so count rises on two of every three calls; count reaches 15 and
		// move returns false on the 23rd call.
		if((count2++)%3>0){
			count++;
		}
		return count<ALL_NUM;
	}

	public ExplosionEffect(float x, float y, Stage s) {
		this.x=x;
		this.y=y;
		stage=s;
	}
	
	@Override
	public boolean SwingSupported() {
		return true;
	}

}
