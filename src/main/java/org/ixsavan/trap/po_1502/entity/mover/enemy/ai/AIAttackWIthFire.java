/*
 * Sprays four FireBalls around the enemy every fireInterval frames, whether or not it reacts to
 * the player. Shortly before each volley, at timer 25, a reacting enemy turns to face one rotation
 * step away from the nearest direction to the player.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.FireBall;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;

/** 火炎球をばらまくAIです。 */
public class AIAttackWIthFire extends EnemyAI{
	
	public AIAttackWIthFire (Enemy enemy, int fireInterval, float ballSpeed) {
		super(enemy);
		this.fireInterval = fireInterval;
		this.ballSpeed = ballSpeed;
	}
	
	@Override
	public void move() {
		// 発射の少し前にプレイヤーの方向を基準に向きを変える
		if(timer == 25 && enemy.isReactingToPlayer()) {
			Player player=stage.getPlayer();
			double playerAngle=Math.atan2(player.getCenterY()-enemy.getCenterY(), player.getCenterX()-enemy.getCenterX());
			enemy.direction = Direction.getNearDirection(playerAngle).getRotatingDirection(1);
		}
		// The timer starts at 0, so the first volley fires on the first move. The reset value is
		// decremented in the same frame, so timer 25 is reached only if fireInterval is at least
		// 26.
		if(timer <= 0) {
			timer = fireInterval;
			enemy.playSE(4);
			for(int i = 0; i < 4; ++i) {
				// Rotations of 1, 3, 5 and 7 steps from the current facing give the four ball
				// directions.
				Direction ballDir = enemy.direction.getRotatingDirection(2*i+1);
				FireBall fireBall = new FireBall(stage, mover, enemy.attack, ballSpeed, ballDir);
				enemy.addEntity(fireBall);
			}
		}
		timer = Math.max(timer - 1, 0);
		return;
	}

	@Override
	protected boolean startRunning() {
		return enemy.canMove();
	}

	@Override
	protected boolean stopRunning() { return !enemy.canMove();	}
	
	private int fireInterval;
	private float ballSpeed;
	private int timer = 0;
}
