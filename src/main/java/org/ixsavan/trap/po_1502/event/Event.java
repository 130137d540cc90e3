/*
 * Scripts a cutscene as a queue of steps: setAction opens a new EventAction and each add method
 * appends to the newest one, so setAction must come first. move runs the head step once per frame,
 * drops it once it reports finished, and hands control back to SceneStage when the queue is empty.
 */
package org.ixsavan.trap.po_1502.event;

import java.util.ArrayList;

import org.ixsavan.trap.po_1502.effect.Effect;
import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.scene.Scene;
import org.ixsavan.trap.po_1502.scene.SceneStage;
import org.ixsavan.trap.po_1502.stage.Stage;

///イベント操作のためのクラス
public class Event {
	/**
	 * Static, so each new Event replaces the stage that getStage returns and that every instance
	 * uses.
	 */
	private static Stage stage;
	private ArrayList<EventAction> actionList = new ArrayList<>();

	public Event(Stage stage){
		Event.stage = stage;
	}
	public static Stage getStage() {
		return stage;
	}
	public void setAction(){
		actionList.add(new EventAction(stage));
	}

	/**
	 * @param entity 動かすエンティティ
	 * @param xpos　到達地点のx座標
	 * @param ypos　到達地点のy座標
	 * @param speed　エンティティのスピード
	 */
	public void addEntity(Entity entity,float xpos,float ypos,float speed){
		// Throws IndexOutOfBoundsException if setAction was never called.
		actionList.get(actionList.size()-1).addEntityAction(entity,xpos,ypos,speed);
	}
	
	/**
	 * @param entity 動かすエンティティ
	 * @param xpos　到達地点のx座標
	 * @param ypos　到達地点のy座標
	 */
	public void addEntityTransportation(Entity entity,float xpos,float ypos){
		// A speed of Float.MAX_VALUE makes the move's frame count 0, so the entity lands on the
		// target in the step's first frame.
		actionList.get(actionList.size()-1).addEntityAction(entity,xpos,ypos,Float.MAX_VALUE);
	}
	
	public void addPlayerAction(Player entity,float posX,float posY){
		actionList.get(actionList.size()-1).addEntityAction(entity, posX, posY, entity.getSpeed());
	}
	
	/**
	 * Coordinates are ints here and widen to float.
	 */
	public void addEnemyAction(Enemy entity,int posX,int posY){
		actionList.get(actionList.size()-1).addEntityAction(entity, posX, posY, entity.speed);
	}
	
	public void addPlayerTransportation(Player player,float posX,float posY){
		actionList.get(actionList.size()-1).addEntityAction(player, posX, posY, Float.MAX_VALUE);
	}
	
	public void addEnemyTransportation(Enemy enemy,float posX,float posY){
		actionList.get(actionList.size()-1).addEntityAction(enemy, posX, posY, Float.MAX_VALUE);
	}
	
	/**
	 * @param changeMapX　変更するマップのX座標
	 * @param changeMapY　変更するマップのY座標
	 * @param changeMapID　マップのID
	 */
	public void changeMapInfo(int changeMapX,int changeMapY,int changeMapID){
		actionList.get(actionList.size()-1).changeMapInfo(changeMapX,changeMapY,changeMapID);
	}

	public void addEffect(Effect effect) {
		addEffect(effect,null,null);
	}

	public void addFrontEffect(Effect frontEffect){
		addEffect(null,frontEffect,null);
	}

	public void addEffect(Effect effect, Effect frontEffect, Effect backEffect) {
    		actionList.get(actionList.size() - 1).addEffect(effect, frontEffect, backEffect);
	}
	
	public void addSE(String sePath){
		actionList.get(actionList.size()-1).addSE(sePath);
	}
	public void addWait(int wait){
		actionList.get(actionList.size()-1).addWait(wait);
	}

	public void move() {
		stage.setMapPos();
		if(!actionList.isEmpty()) {
			// The next step starts on the following call, with its own frame count at 0.
			if(actionList.get(0).action())	actionList.remove(0);
		}else{
			//システムに処理を戻す	
			Scene.changeScene(SceneStage.class);
		}
		// Effects advance every frame, also while steps are running.
		EffectManager.move();
	}

	public void draw() {
		//ここから描画
		stage.draw(true);
	}


}
