/*
 * Fires a NormalSnowBall at the player when the reload timer is empty, the enemy reacts to the
 * player and the player lies close to one of the snapped directions. move() counts the timer down
 * to 0 every frame. shot() resets it to fireInterval only when a ball actually leaves, so a
 * misaligned player is retried on every frame.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.NormalSnowBall;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.lib4IO.Window;

/** 遠距離攻撃をするAIです。 */
public class AIAttackFar extends EnemyAI {

	/**
	 * コンストラクタです。
	 * 
	 * @param enemy
	 *            この敵
	 * @param fireInterval
	 *            発射間隔
	 */
	public AIAttackFar(Enemy enemy, int fireInterval, float ballSpeed) {
		super(enemy);
		this.fireInterval = fireInterval;
		this.ballSpeed = ballSpeed;
	}

	@Override
	public void move() {
		if ((timer <= 0) && enemy.isReactingToPlayer()) {
			shot();
		}
		timer = Math.max(timer - 1, 0);
	}

	/** 通常弾を発射します。 */
	public void shot(){
		Player player=stage.getPlayer();
		double playerAngle=Math.atan2(player.getCenterY()-enemy.getCenterY(), player.getCenterX()-enemy.getCenterX());
		// プレイヤーが8方向のいずれかに近い角度にいるときのみ発射する
		if((Math.abs(playerAngle) % (Math.PI/4.0)) < Math.PI/16.0
				|| (Math.abs(playerAngle) % (Math.PI/4.0)) > (Math.PI/4.0 - Math.PI/16.0)){
			Window.playSE("main/resources/se/PoSE15.ogg");
			Direction fireDirection=Direction.getNearDirection(playerAngle);
			// The ball travels in the snapped direction, not along the exact angle to the player.
			Entity snowBall=new NormalSnowBall(stage, enemy, enemy.attack, ballSpeed, fireDirection);
			enemy.addEntity(snowBall);
			timer = fireInterval;
		}
	}

	@Override
	protected boolean startRunning() {
		return enemy.canMove();
	}

	@Override
	protected boolean stopRunning() {
		return !enemy.canMove();
	}

	private int fireInterval;
	private float ballSpeed;
	private int timer=0;
}
