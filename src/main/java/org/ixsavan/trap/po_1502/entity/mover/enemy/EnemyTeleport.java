/*
 * An enemy that fires at range and teleports; AITeleport receives the same AIAttackFar instance
 * that is added to the AI list. draw runs a four-phase animation through setImage. setImage picks
 * a chip from the current phase, records the position while not teleporting, then advances the
 * phase from aiTeleport.isTeleporting() and a frame counter. draw then places the 32x64 sprite,
 * using the recorded spot while the vanish animation plays.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import org.ixsavan.trap.po_1502.entity.mover.ai.AIKnockBack;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIPushed;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIAttackFar;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AITeleport;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EnemyTeleport extends Enemy {

	//表示系の用意
	private MapSprite enemySprite;

	//各種ステータス
	private static final float STATUS_MAX_HP = 5;
	private static final float STATUS_ATTACK = 0.24f;
	private static final float STATUS_SPEED = 1.5f;
	private static final float BALL_SPEED = 8.0f;
	private static final int FIRE_INTERVAL = 75;
	
	private static final float REACTION_DISTANCE = 400;

	private static final float DRAW_WIDTH = 32;
	private static final float DRAW_HEIGHT = 64;

	private static final float WIDTH = 32;
	private static final float HEIGHT = 32;

	private AITeleport aiTeleport;

	//コンストラクタ
	public EnemyTeleport(Stage stage) {
		
		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, REACTION_DISTANCE);
		setSize(WIDTH, HEIGHT);
		// 移動補正直線移動用の当たり判定
		setShapeAsRectangle(WIDTH, HEIGHT);
		setInvincibleTimeLength(10);
		AIAttackFar aiAttackFar = new AIAttackFar(this, FIRE_INTERVAL, BALL_SPEED);
		addAI(aiAttackFar);
		aiTeleport = new AITeleport(this, aiAttackFar);
		addAI(aiTeleport);
		addAI(new AIPushed(this));
		addAI(new AIKnockBack(this));

		//表示系の用意
		enemySprite = new MapSprite("main/resources/img/enemy/cat.png", DRAW_WIDTH, DRAW_HEIGHT, 0, 0, 32, 64);
		
		phase=Phase.NORMAL;
		counterDraw = 0;
		prevTeleportX=0;
		prevTeleportY=0;
		
	}

	//動きの種類
	private enum Phase {
		NORMAL,
		START_TELEPORT,
		TELEPORT_NOW,
		FINISH_TELEPORT,
	}
	
	//現在の動き
	private Phase phase;

	//アニメーション用のカウンタ
	private int counterDraw;

	//テレポート前の場所を保持する
	private float prevTeleportX;
	private float prevTeleportY;

	private static final int INTERVAL = 3;

	//描画用
	@Override
	public void draw(){

		setImage();
		
		float gapX = 0;
		// gapY 24 lifts the 64-pixel-tall sprite so that its top sits 24 pixels above the 32-pixel
		// body's posY.
		float gapY = 24;
		
		//Set the monster's position
		if(phase==Phase.START_TELEPORT){
			//テレポート中ならもともとあった場所に表示
			enemySprite.setPos(prevTeleportX - stage.getMapPosX()-gapX, prevTeleportY - stage.getMapPosY()-gapY);
		}else{
			//テレポートしてないなら普通に表示
			
			
			enemySprite.setPos(posX - stage.getMapPosX()-gapX,
							   posY - stage.getMapPosY()-gapY);
		}
		
		enemySprite.draw();

	}
	
	private void setImage(){
		//Set the image drawn
		int id = 0;
		switch(phase){
			case NORMAL:
				//普通の時
				id = 0;
				break;
			case START_TELEPORT:
				//テレポートを始めた時
				id = counterDraw/INTERVAL+1;
				counterDraw++;
				break;
			case TELEPORT_NOW:
				//テレポート中
				id = 0;
				break;
			case FINISH_TELEPORT:
				//テレポートを終わった時
				id = counterDraw/INTERVAL+5;
				counterDraw++;
				break;
			default:
				break;
		}
		enemySprite.setChipID(id);
		
		//テレポートしていないときは現在地を保持しておく
		if(!aiTeleport.isTeleporting()){
			// These only update while not teleporting. They therefore still hold the pre-teleport
			// spot during START_TELEPORT, even after posX and posY have moved.
			prevTeleportX = posX;
			prevTeleportY = posY;
		}
		
		//テレポート処理
		if((phase==Phase.NORMAL || phase==Phase.FINISH_TELEPORT) &&
		    aiTeleport.isTeleporting()){
			// The chip above was chosen from the old phase, so a new phase first shows on the next
			// draw. A teleport that begins during FINISH_TELEPORT restarts the vanish animation.
			phase=Phase.START_TELEPORT;
			counterDraw = 0;
		}else if(phase==Phase.START_TELEPORT && counterDraw>=11){
			phase=Phase.TELEPORT_NOW;
			counterDraw=0;
		}else if(phase==Phase.TELEPORT_NOW && !aiTeleport.isTeleporting()){
			phase=Phase.FINISH_TELEPORT;
			counterDraw=0;
		}else if(phase==Phase.FINISH_TELEPORT && counterDraw>=11){
			phase=Phase.NORMAL;
			counterDraw=0;
		}
		
	}

}
