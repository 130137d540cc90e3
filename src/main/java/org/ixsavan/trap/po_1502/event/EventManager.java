/*
 * Maps event numbers to scripted events; only 0 is defined, giving the boss cutscene, and any
 * other number returns null. The boss script takes the stage from the SceneStage instance. It
 * chains steps that rewrite map cells in columns 16 to 19 and rows 25 to 27, hide and restore the
 * boss and a SnowingBall, walk the player, play sounds and add smoke effects.
 */
package org.ixsavan.trap.po_1502.event;

import org.ixsavan.trap.po_1502.effect.SmokeEffect2;
import org.ixsavan.trap.po_1502.effect.SmokeEffect3;
import org.ixsavan.trap.po_1502.entity.mover.enemy.SnowingBall;
import org.ixsavan.trap.po_1502.scene.Scene;
import org.ixsavan.trap.po_1502.scene.SceneStage;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 基本Eventの呼び出しを行う
 */
public class EventManager {
	public static Event getEvent(int eventNo) {
		switch(eventNo){
			case 0:
				return getBossEvent();
			default:
				return null;
		}

	}
	private static Event getBossEvent(){
		Stage stage = ((SceneStage)Scene.getInstance(SceneStage.class)).getStage();
		float bossX = stage.getBoss().posX;
		float bossY = stage.getBoss().posY;
		SnowingBall snowingBall = new SnowingBall(stage,stage.getBoss(),0,10,0,1);
		// The start position is saved so a later step can put the ball back after it is moved to
		// (-100,-100).
		float ballX = snowingBall.posX;
		float ballY = snowingBall.posY;
		Event event = new Event(stage);
		event.setAction();
		event.changeMapInfo(16,25,20);
		event.changeMapInfo(17,25,5);
		event.changeMapInfo(18,25,6);
		event.changeMapInfo(19,25,21);
		event.changeMapInfo(16,26,8);
		event.changeMapInfo(17,26,9);
		event.changeMapInfo(18,26,10);
		event.changeMapInfo(19,26,11);
		event.changeMapInfo(16,27,8);
		event.changeMapInfo(17,27,5);
		event.changeMapInfo(18,27,6);
		event.changeMapInfo(19,27,11);
		event.addEntityTransportation(snowingBall,-100,-100);
		// All targets are read from positions while the script is built, not when steps run, so
		// each player target is an offset from where the player stood then. This step teleports
		// the player 96 down, and the walk in the same step then covers the last pixel back to 95.
		event.addPlayerTransportation(stage.getPlayer(),stage.getPlayer().posX,stage.getPlayer().posY+96.0F);
		event.addEnemyTransportation(stage.getBoss(),-100,-100);
		event.addPlayerAction(stage.getPlayer(),stage.getPlayer().posX,stage.getPlayer().posY+95.0F);
		event.setAction();
		event.addWait(60);
		event.setAction();
		// Measured from the starting position, not from the point reached earlier.
		event.addPlayerAction(stage.getPlayer(),stage.getPlayer().posX,stage.getPlayer().posY-7*stage.getChipSize());
		event.setAction();
		event.addSE("main/resources/se/PoSE17.ogg");
		event.addWait(10);
		event.setAction();
		// Smoke is placed relative to the boss's saved position because the boss is still parked
		// at (-100,-100) here.
		event.addFrontEffect(new SmokeEffect3(bossX+35,bossY+50,stage));
		event.setAction();
		event.addWait(10);
		event.setAction();
		event.addEnemyTransportation(stage.getBoss(),bossX,bossY);
		event.setAction();
		event.addWait(20);
		event.setAction();
		event.addEntityTransportation(snowingBall,ballX,ballY);
		event.setAction();
		event.addWait(1);
		event.setAction();
		event.addSE("main/resources/se/PoSE15.ogg");
		// The ball targets also use its saved start, so 11, 12, 13 and 20 chips are each measured
		// from there rather than added up; the ball moves at speed 10 per frame.
		event.addEntity(snowingBall,snowingBall.posX,snowingBall.posY+11*stage.getChipSize(),10);
		event.addPlayerAction(stage.getPlayer(),stage.getPlayer().posX,stage.getPlayer().posY-2*stage.getChipSize());
		event.setAction();
		event.addSE("main/resources/se/PoSE22.ogg");
		event.addEntity(snowingBall,snowingBall.posX,snowingBall.posY+12*stage.getChipSize(),10);
		// The cast truncates, so with a chip size of 32 the offset is 51 rather than 51.2.
		event.addPlayerAction(stage.getPlayer(),stage.getPlayer().posX,stage.getPlayer().posY-(int)(1.6*stage.getChipSize()));
		event.addFrontEffect(new SmokeEffect2(17*stage.getChipSize(),25*stage.getChipSize(),stage));
		event.addFrontEffect(new SmokeEffect2(17*stage.getChipSize(),26*stage.getChipSize(),stage));
		event.changeMapInfo(16,25,13);
		event.changeMapInfo(17,25,13);
		event.changeMapInfo(18,25,13);
		event.changeMapInfo(19,25,13);
		event.setAction();
		event.addSE("main/resources/se/PoSE22.ogg");
		event.addEntity(snowingBall,snowingBall.posX,snowingBall.posY+13*stage.getChipSize(),10);
		event.addFrontEffect(new SmokeEffect2(17*stage.getChipSize(),27*stage.getChipSize(),stage));
		event.addPlayerAction(stage.getPlayer(),stage.getPlayer().posX,stage.getPlayer().posY-(int)(1.2*stage.getChipSize()));
		event.addFrontEffect(new SmokeEffect2(18*stage.getChipSize(),25*stage.getChipSize(),stage));
		event.changeMapInfo(16,26,23);
		event.changeMapInfo(17,26,23);
		event.changeMapInfo(18,26,23);
		event.changeMapInfo(19,26,23);
		event.setAction();
		event.addSE("main/resources/se/PoSE22.ogg");
		event.addEntity(snowingBall,snowingBall.posX,snowingBall.posY+20*stage.getChipSize(),10);
		event.addPlayerAction(stage.getPlayer(),stage.getPlayer().posX,stage.getPlayer().posY);
		event.addFrontEffect(new SmokeEffect2(18*stage.getChipSize(),26*stage.getChipSize(),stage));
		event.addFrontEffect(new SmokeEffect2(18*stage.getChipSize(),27*stage.getChipSize(),stage));
		event.changeMapInfo(16,27,23);
		event.changeMapInfo(17,27,23);
		event.changeMapInfo(18,27,23);
		event.changeMapInfo(19,27,23);
		event.setAction();
		event.addWait(20);
		event.setAction();
		// When this last step ends, the queue is empty and Event.move switches back to SceneStage.
		event.addPlayerAction(stage.getPlayer(),stage.getPlayer().posX,stage.getPlayer().posY-4);
		return event;
	}
}
