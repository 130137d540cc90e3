/*
 * Runs one step of a cutscene: every action in the list is processed on each call, and the step
 * ends only when every move and wait action reports done. A single frame counter starting at 0 is
 * shared by the step's actions, so move timing and waits all count from the step's first call.
 * Effects and sounds clear their fields after firing, so they happen once, while map changes are
 * set again on every call.
 */
package org.ixsavan.trap.po_1502.event;

import java.util.ArrayList;

import org.ixsavan.trap.po_1502.effect.Effect;
import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EventAction {
	private Stage stage;
	private ArrayList<Action> actionList;
	private int frame;

	public EventAction(Stage stage){
		this.stage = stage;
		actionList = new ArrayList<>();
		frame = 0;
	}
	public void addEntityAction(Entity entity,float xpos,float ypos,float speed){
		actionList.add(new Action(entity,xpos,ypos,speed));
	}
	public void changeMapInfo(int changeMapX,int changeMapY,int changeMapID){
		actionList.add(new Action(changeMapX,changeMapY,changeMapID));
	}
	public void addEffect(Effect effect, Effect frontEffect, Effect backEffect){
		actionList.add(new Action(effect,frontEffect,backEffect));
	}
	public void addSE(String sePath){
		actionList.add(new Action(sePath));
	}
	public void addWait(int wait){
		actionList.add(new Action(wait));
	}

	public boolean action() {
		boolean isEnd = true;
		for(Action act:actionList){
			switch (act.kind) {
				case MoveEntity:
					// Velocities and frame counts are fixed on the first frame from the entity's
					// position at that moment. Example: x moving from 100 to 40 at speed 10 gives
					// speedX -10 and xTime 6; a gap of 25 gives xTime 2, and the snap to the
					// target covers the rest. A zero gap makes speedX 0 and the division NaN,
					// which casts to 0.
					if(frame == 0) {
						act.speedX = act.speed * Math.signum(act.reachX - act.entity.posX);
						act.speedY = act.speed * Math.signum(act.reachY - act.entity.posY);
						act.xTime = (int) ((act.reachX - act.entity.posX) / act.speedX);
						act.yTime = (int) ((act.reachY - act.entity.posY) / act.speedY);
					}
					// Vertical direction is set after horizontal, so diagonal moves face up or
					// down.
					if(act.entity instanceof Player){
						Player player=(Player)act.entity;
						player.setWalking((byte)1);
						if(act.speedX>0)	player.setDirection(Direction.RIGHT);
						if(act.speedX<0)	player.setDirection(Direction.LEFT);
						if(act.speedY<0)
							player.setDirection(Direction.UP);
						if(act.speedY>0)
							player.setDirection(Direction.DOWN);
					}
					if(frame <act.xTime)	act.entity.posX += act.speedX;
					if(frame <act.yTime)	act.entity.posY += act.speedY;
					// Finishing sets the exact target, absorbing the remainder lost when xTime and
					// yTime were truncated.
					boolean timesEnd = frame >= act.xTime && frame >= act.yTime;
					if (timesEnd) {
						act.entity.posX = act.reachX;
						act.entity.posY = act.reachY;
						if(act.entity instanceof Player){
							Player player=(Player)act.entity;
							player.setWalking((byte)0);
						}
					}
					isEnd &= timesEnd;
					break;
				case ChangeMapInfo:
					stage.getBackMapData().setEntity(act.changeMapX,act.changeMapY,act.changeMapID);
					break;
				case Effect:
					// All three slots go to the front layer through addToFront.
					if(act.effect != null)	EffectManager.addToFront(act.effect);
					if (act.frontEffect != null) EffectManager.addToFront(act.frontEffect);
					if (act.backEffect != null) EffectManager.addToFront(act.backEffect);
					// Cleared so the effects are added only once, although the step runs for
					// several frames.
					act.effect = null;
					act.frontEffect = null;
					act.backEffect = null;
					break;
				case Wait:
					// frame starts at 0 and is compared with >, so addWait(n) lasts n+2 frames.
					isEnd &= frame>act.wait;
					break;
				case SE:
					if(act.sePath != null)	Window.playSE(act.sePath);
					act.sePath = null;
					break;
			}
		}
		// Incremented after all actions, so the first call sees frame 0.
		frame++;
		return isEnd;
	}
	/**
	 * Tagged by kind; only the fields set by the matching constructor are used, and the rest keep
	 * default values.
	 */
	private static class Action {
		private ActionEnum kind;
		private Entity entity;
		private float reachX;
		private float reachY;
		private float speed;
		private int xTime;
		private int yTime;
		private float speedX;
		private float speedY;
		private int changeMapX;
		private int changeMapY;
		private int changeMapID;
		private Effect effect;
		private Effect frontEffect;
		private Effect backEffect;
		private String sePath;
		private int wait;

		public Action(Entity entity, float x, float y, float speed) {
			this.kind = ActionEnum.MoveEntity;
			this.entity = entity;
			this.reachX = x;
			this.reachY = y;
			this.speed = speed;
		}
		public Action(int changeMapX, int changeMapY, int changeMapID) {
			this.kind = ActionEnum.ChangeMapInfo;
			this.changeMapID = changeMapID;
			this.changeMapX = changeMapX;
			this.changeMapY = changeMapY;
		}
		public Action(Effect effect, Effect frontEffect, Effect backEffect) {
			this.kind = ActionEnum.Effect;
			this.effect = effect;
			this.backEffect = backEffect;
			this.frontEffect = frontEffect;
		}
		public Action(int wait) {
			this.kind = ActionEnum.Wait;
			this.wait = wait;
		}
		public Action(String sePath) {
			this.kind = ActionEnum.SE;
			this.sePath = sePath;
		}
	}
	private enum ActionEnum {
		MoveEntity, ChangeMapInfo, Effect, Wait, SE
	}

}
