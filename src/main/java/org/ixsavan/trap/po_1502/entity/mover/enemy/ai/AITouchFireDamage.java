/*
 * Each frame, checks whether the enemy touches the player and, on contact, deals enemy.attack
 * through damagedByFire in the snapped direction from enemy to player. It is always active but
 * does nothing while the centers are more than RANGE apart.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;

/**
 * 接触により炎のダメージを与えるというＡＩ．<br />
 * プレイヤーが距離{@link #RANGE}内に入ると，接触判定が有効になる．
 */
public class AITouchFireDamage extends EnemyAI {

	/** 接触判定が有効な，プレイヤーとの距離 */
	private static final float RANGE = 150.0F;


	/**
	 * コンストラクタ．
	 * @param enemy ＡＩの対象とする敵．
	 */
	public AITouchFireDamage(Enemy enemy) {
		super(enemy);
	}
	
	
	
	/* (非 Javadoc)
	 * @see org.ixsavan.trap.po_1502.entity.mover.ai.AI#move()
	 */
	@Override
	public void move() {
		
		// プレイヤーとの接触判定
		Player player = stage.getPlayer();
		if (!enemy.isWithinDistanceCenter(player, RANGE)) return; // 遠く離れている場合はすぐ終わる
		
		// 上下左右方向移動して接触するかどうかを確認する
		float srcX = enemy.posX;
		float srcY = enemy.posY;
		float delta = 0.1f;
		// Probes four positions 0.1 away along +X, -X, +Y and -Y. The first hit deals fire damage
		// and breaks, so damage is applied at most once per frame.
		float[] dx = new float[]{ delta, -delta,   0,   0};
		float[] dy = new float[]{     0,      0, delta, -delta};
		for (int i=0; i<4; i++) {
			enemy.posX = srcX + dx[i];
			enemy.posY = srcY + dy[i];
			if (enemy.isHitting(player)) {
				Direction attackDirection = Direction.getNearDirection(Math.atan2(player.getCenterY() - enemy.getCenterY(), player.getCenterX() - enemy.getCenterX()));
				player.damagedByFire(enemy.attack, attackDirection, true);
				break;
			}
		}
		// Restores the real position after probing, including after a hit.
		enemy.posX = srcX;
		enemy.posY = srcY;

	}


	/* (非 Javadoc)
	 * @see org.ixsavan.trap.po_1502.entity.mover.ai.AI#startRunning()
	 */
	@Override
	protected boolean startRunning() {
		return true;
	}
	

	/* (非 Javadoc)
	 * @see org.ixsavan.trap.po_1502.entity.mover.ai.AI#stopRunning()
	 */
	@Override
	protected boolean stopRunning() {
		return false;
	}
	
}
