/*
 * Flies an enemy in snapped straight segments and re-aims every STRAIGHT_MOVE_TIME frames. While
 * the enemy reacts to the player it heads straight at the player. Otherwise it aims
 * NO_REACTING_GAP away from the player's direction, so repeated re-aiming carries it around the
 * player.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;

/**
 * 飛び回る敵のAIです。
 * プレイヤーに反応していないときはプレイヤーの周りを回ります。
 */
public class AIFlying extends EnemyAI {
	
	/** 次の方向を決めずに進む時間です。 */
	private static final int STRAIGHT_MOVE_TIME = 10;
	/** プレイヤーを視野に入れていないときのギャップの角度です。 */
	private static final double NO_REACTING_GAP = 1.2566370614359172;
	/** プレイヤーを視野に入れているときのギャップの角度です。 */
	private static final double REACTING_GAP = 0;
    
    /**
	 * コンストラクタです。
	 * @param enemy この敵
	 */
	public AIFlying(Enemy enemy) {
		super(enemy);
	}
	
	@Override
	public void move() {
    	Player player=stage.getPlayer();
    	// 一定時間ごとに方向を切り替える。
		if (timer == 0) {
			// 進行方向（プレイヤーへの方向）を計算
			double playerAngle = Math.atan2(player.getCenterY() - enemy.getCenterY(),
			                                player.getCenterX() - enemy.getCenterX());
			double moveAngle;
			if (enemy.isReactingToPlayer()) {
				moveAngle = playerAngle + REACTING_GAP;
			} else {
				// NO_REACTING_GAP is about 1.257 radians, roughly 72 degrees. With the player due
				// east (angle 0), the enemy aims at 72 degrees before the angle is snapped.
				moveAngle = playerAngle + NO_REACTING_GAP;
			}
			// 次の移動方向を決定(最隣接方向)
			enemy.direction = Direction.getNearDirection(moveAngle);
		}

    	float velX = enemy.speed * enemy.direction.getX();
    	float velY = enemy.speed * enemy.direction.getY();
		
		enemy.posX += velX;
		enemy.posY += velY;

		// The direction is kept between updates, so the speed applies along the same heading for
		// ten frames.
		timer = (timer + 1) % STRAIGHT_MOVE_TIME;
		
	}

	@Override
	protected boolean startRunning() {
		return enemy.canMove();
	}

	@Override
	protected boolean stopRunning() {
		return !enemy.canMove();
	}
	
	/**
	 * 次に方向を変更するまでの時間です。
	 * （STRAIGHT_MOVE_TIMEまで変更しない）
	 * 0で決定し、その後加算されていく
	 */
	private int timer = 0;

}
