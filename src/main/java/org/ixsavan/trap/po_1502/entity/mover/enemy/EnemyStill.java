/*
 * A stationary enemy with no speed and one hit point. All of its behaviour comes from its AIs:
 * AISpread drives an opening action, AIPushed and AIStill hold its position, and AIKnockBack gets
 * zero strength. draw polls aiSpread each frame to pick one of four sprite chips and an offset for
 * the 32-pixel image over the 20-pixel body.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import org.ixsavan.trap.po_1502.entity.mover.ai.AIKnockBack;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIPushed;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AISpread;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIStill;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EnemyStill extends Enemy {
	
	private AISpread aiSpread;
	
	//各種ステータス
	private static final float STATUS_MAX_HP = 1; 
	private static final float STATUS_ATTACK = 0.24f;
	private static final float STATUS_SPEED = 0.00f;
	
	private static final float REACTION_DISTANCE = 60;
	
	private static final float DRAW_WIDTH = 32;
	private static final float DRAW_HEIGHT = 32;
	
	private static final float WIDTH = 20;
	private static final float HEIGHT = 20;
	
	private static final float SPREAD_WIDTH = 28;
	private static final float SPREAD_HEIGHT = 28;
	
	private MapSprite enemySprite;

	private	int counterDraw;
	private static final int INTERVAL = 5;
		
	public EnemyStill(Stage stage){	
		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, REACTION_DISTANCE);
		setSize(WIDTH, HEIGHT);
		// 移動補正直線移動用の当たり判定
		setShapeAsRectangle(WIDTH, HEIGHT);
		aiSpread = new AISpread(this, WIDTH, HEIGHT, SPREAD_WIDTH, SPREAD_HEIGHT);
		addAI(aiSpread);
		addAI(new AIPushed(this));
		addAI(new AIStill(this));
		//ノックバックを無効にする
		addAI(new AIKnockBack(this, 0, 0));
		
		enemySprite = new MapSprite("main/resources/img/enemy/monster_energy_tree.png", DRAW_WIDTH, DRAW_HEIGHT, 0, 0, 32, 32);
	
		counterDraw=0;
		
	}

	@Override
	public void draw(){
		
		// ダメージ時の点滅
		if (hasDamaged() && ((damageTimer / 3) % 3) == 0 ) {
			// A damaged enemy is hidden whenever damageTimer/3 is a multiple of 3. For example, it
			// is hidden at timer 0-2 and 9-11 and shown at 3-8, which makes it blink.
			return ;
		}
		
		int imgID = 0;
		
		if(aiSpread.isOpening()){
			counterDraw++;
		}else{
			counterDraw = 0;
		}		
		if(counterDraw==0){
			imgID = 0;
		}else{
			// counterDraw grows once per draw call only while opening and returns to 0 when
			// opening stops. Counter 1-4 gives chip 1, 5-9 gives chip 2, and 10 or more stays on
			// chip 3.
			imgID = Math.min(3, counterDraw / INTERVAL + 1);
		}

		enemySprite.setChipID(imgID);
		
		float gapX = 6;
		float gapY = 6;
		
		// The closed chip uses offset 6, which centres the 32-pixel image on the 20-pixel body
		// ((32-20)/2 = 6). The open chips shift it by only 2.
		if(imgID==0){
			gapX = 6;
			gapY = 6;
		}else{
			gapX = 2;
			gapY = 2;
		}
	
		enemySprite.setPos(posX - stage.getMapPosX()-gapX,
		           posY - stage.getMapPosY()-gapY);
		enemySprite.draw();

	}

}
