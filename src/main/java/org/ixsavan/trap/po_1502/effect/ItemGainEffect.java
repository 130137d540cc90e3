/*
 * Shows a gained item icon at an entity's position: it rises by one chip, holds, then fades out.
 * paaaa chooses both the image and the timing. When true, it draws a cell from a 3-column sheet of
 * 32-pixel cells with borders 50/80/90; when false, it uses the stage's entity map sprite with
 * borders 20/40/60. The effect ends after BORDER3 + 1 moves.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.stage.Stage;

//**************************************************
//アイテムの取得エフェクトクラス
//**************************************************
public class ItemGainEffect extends Effect {
	private static final Sprite sprite=new Sprite("main/resources/weapon.png",0,0);
	private static final int HORIZONTAL_NUM=3;
	
	/**
	 * Move counts at which rising stops, fading starts and the effect ends.
	 */
	private final int BORDER1;
	private final int BORDER2;
	private final int BORDER3;
	float x,y;
	int id;
	Stage stage;
	
	int count,alpha;
	float extraY;
	boolean paaaa;

	public ItemGainEffect(Entity entity,int id,Stage stage,boolean paaaa) {
		x=entity.posX;
		y=entity.posY;
		this.id=id;
		this.stage=stage;
		if(paaaa){
			BORDER1=50;
			BORDER2=80;
			BORDER3=90;
		}
		else {
			BORDER1=20;
			BORDER2=40;
			BORDER3=60;
		}
		this.paaaa=paaaa;
	}
	
	@Override
	public void draw() {
		if(paaaa){
			final int size=32;
			// id 4 gives column 1 and row 1, so the source area is 32,32 to 64,64.
			int idx=id%HORIZONTAL_NUM;
			int idy=id/HORIZONTAL_NUM;
			sprite.setAlpha(alpha);
			sprite.setPos(x-stage.getMapPosX(), y-stage.getMapPosY()-extraY);
			sprite.setSize(stage.getChipSize(), stage.getChipSize());
			sprite.draw(size*idx,size*idy,size*(idx+1),size*(idy+1));
			// The sprite is static and shared, so alpha goes back to opaque for other users.
			sprite.setAlpha(255);
		}else{
			MapSprite sprite=stage.getEntitySprite();
			sprite.setChipID(id);
			sprite.setAlpha(alpha);
			sprite.setPos(x-stage.getMapPosX(), y-stage.getMapPosY()-extraY);
			sprite.setSize(stage.getChipSize(), stage.getChipSize());
			sprite.draw();
			// The stage's sprite is shared, so its alpha is restored after drawing.
			sprite.setAlpha(255);
		}
	}

	@Override
	public boolean move() {
		if(count<BORDER1){
			//extra y は　0からstage.getChipSize()
			final float t=count/(float)BORDER1;
			alpha=255;
			// t*(2-t) is an ease-out curve: at t 0.5 the rise is already 0.75 of a chip.
			extraY=(stage.getChipSize()*t)*(2-t);//上に動く
		}
		else if(count<BORDER2){
			//動きをストップ
			alpha=255;
			extraY=stage.getChipSize();
		}
		else{
			//(t=0,alpha=255),(t=1,alpha=0)
			final float t=(count-BORDER2)/(float)(BORDER3-BORDER2);
			this.alpha=(int)((1-t)*255);
			this.extraY=stage.getChipSize();
		}
		count++;
		// Returns false once count passes BORDER3; on that last call t is 1 and alpha is 0.
		return count<=BORDER3;
	}

	@Override
	public boolean SwingSupported() {
		return true;
	}

}
