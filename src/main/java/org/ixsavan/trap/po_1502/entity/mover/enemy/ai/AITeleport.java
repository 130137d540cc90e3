/*
 * Drives an enemy through patrol, chase and teleport phases, choosing one phase per frame in
 * move() and then running it. Patrol is handed to a PatrolMove, while chase re-aims at the player
 * every STRAIGHT_MOVE_TIME frames. Becoming invincible outside TELEPORT parks the enemy far off
 * the map. After TELEPORT_TIME frames it tries to reappear TELEPORT_PEDISTANCE from the player,
 * and on success it fires through the given AIAttackFar and starts chasing. The AI runs only while
 * the enemy can move.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;

/**
 * ワープするようにするＡＩ．
 */
public class AITeleport extends EnemyAI {
	
	/**
	 * ワープするまでの時間(フレーム単位)．
	 */
	private static final int TELEPORT_TIME = 90;

	/**
	 * ワープ時のプレイヤーとの距離．
	 */
	private static final int TELEPORT_PEDISTANCE = 150;

	/**
	 * ワープまでのタイマー．
	 */
	private int teleportTimer;

	/**
	 * 遠距離攻撃用のAI．
	 */
	private AIAttackFar aiAttackFar;
	
	/**
	 * 巡回行動を実行する．
	 */
	private PatrolMove patrolMove;
	
	/**
	 * フェーズ．
	 */
	private Phase phase;

	/**
	 * 同じ方向へ進むフレーム数(方向を更新するフレーム数間隔となる)．
	 */
	private static final int STRAIGHT_MOVE_TIME = 10;
	
	/**
	 * 追いかける場合に使用するタイマー．
	 */
	private int chaseTimer;
	
	
	
	/**
	 * コンストラクタ．
	 * @param enemy ＡＩの対象とする敵．
	 * @param aiAttackFar 遠距離攻撃用のＡＩ．ワープ後の出現時に使用する
	 */
	public AITeleport(Enemy enemy, AIAttackFar aiAttackFar) {
		super(enemy);
		
		this.patrolMove = new PatrolMove(enemy);
		this.teleportTimer = 0;
		this.chaseTimer = 0;
		// Starts in PATROL, so the enemy patrols until it reacts to the player or becomes
		// invincible.
		this.phase = Phase.PATROL;
		this.aiAttackFar = aiAttackFar;
	}
	
	
	
	/**
	 * 今現在ワープしているかどうかを返す．
	 * @return 今現在ワープしていればtrueを返す．
	 */
	public boolean isTeleporting() {
		if (phase == Phase.TELEPORT) return true;
		else return false;
	}
	
	/**
	 * ワープするように移動する．
	 * @see org.ixsavan.trap.po_1502.entity.mover.ai.AI#move()
	 */
	@Override
	public void move() {
		
		// フェーズの更新
		if (phase != Phase.TELEPORT && enemy.isInvincible()) {
			// The else-if chain allows one phase change per frame, and invincibility is tested
			// first, so it takes priority over the player-reaction changes.
			phase = Phase.TELEPORT;
			enemy.playSE(17);
			teleportTimer = 0;
			// Parks the enemy far into negative coordinates; the random offset of 0 to 999 gives
			// each parked enemy its own spot.
			enemy.posX = -10000000 - (int)(Math.random() * 1000);
			enemy.posY = -10000000 - (int)(Math.random() * 1000);			
			enemy.invincibleTimer = 0;
			enemy.damageTimer = 0;
		} else if (phase == Phase.PATROL && enemy.isReactingToPlayer()) {
			phase = Phase.CHASE;
			chaseTimer = 0;
		} else if (phase == Phase.CHASE && !enemy.isReactingToPlayer()) {
			phase = Phase.PATROL;
			// Restarting the patrol clears PatrolMove's previous position, so it waits one frame
			// before judging wall contact.
			patrolMove.init();
		}
		
		// 各フェーズごとの処理
		switch (phase) {
		case TELEPORT:
			phaseTeleport();
			break;
		case CHASE:
			chase();
			break;
		case PATROL:
			patrolMove.move();
			break;
		}
	}
	
	/**
	 * ＴＥＬＥＰＯＲＴフェーズを実行する．
	 */
	private void phaseTeleport() {
		// Counts TELEPORT_TIME frames while parked. The timer is not reset afterwards, so a failed
		// placement is retried on every later frame until one fits.
		if (teleportTimer < TELEPORT_TIME) {
			teleportTimer++;
		} else {
			// プレイヤーから離れたところにランダムでワープ
			Player player = stage.getPlayer();			
			// getRandomInterger(-1, 1) adds -1, 0 or 1 to the rotation of 4, giving three
			// candidate directions based on the player's facing.
			Direction teleportDirection = player.direction.getRotatingDirection(4 + (getRandomInterger(-1, 1)));
			enemy.posX = player.posX + TELEPORT_PEDISTANCE * teleportDirection.getX();	
			enemy.posY = player.posY + player.correctY + TELEPORT_PEDISTANCE * teleportDirection.getY();
			
			// 判定(他のものとめりこんだり，マップの外に出たりしていないかどうかの判定)
			if (hits() || !isWithinMap()) {
				// やり直し-> 画面外にワープさせる．
				enemy.posX = -10000000 - (int)(Math.random() * 1000);
				enemy.posY = -10000000 - (int)(Math.random() * 1000);
			} else {
				// 問題ないのでこの位置に出現する．
				enemy.direction = teleportDirection.reverse();
				// Faces opposite to the offset direction before shooting, then chases with the
				// timer at 0, so it aims at the player on its first chase frame.
				aiAttackFar.shot();
				phase = Phase.CHASE;
				chaseTimer = 0;
			}
		}
	}
	
	/**
	 * ランダムな整数を取得する．
	 * @param min 最小値．
	 * @param max 最大値．
	 * @return 生成されたランダムな整数．
	 */
	private int getRandomInterger(int min, int max) {
		// Math.random() is in [0, 1). For min -1 and max 1 the product is below 3 and truncates to
		// 0, 1 or 2, so the result is -1, 0 or 1.
		return (int)(Math.random() * (max-min+1)) + min;
	}

	/**
	 * テレポート先が弾とプレイヤー以外の何か(Enemyやブロックなど)と接触しているかどうかを返す．<br />
	 * @return 接触していればtrueを返す．
	 */
	private boolean hits() {
		// Only entities within 96 of the mover are tested; every capsule pair is compared and the
		// first overlap returns true.
		for (Entity entity : mover.getOtherEntityWithinDistance(96.0F)) {
			// 弾とプレイヤーは判定の対象外
			if (MoverBullet.class.isAssignableFrom(entity.getClass())) continue;
			if (entity instanceof Player) continue;
			for (Capsule otherCapsule : entity.shape) {
				for (Capsule thisCapsule : mover.shape) {
					if (thisCapsule.isHitting(otherCapsule)) return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * マップの内部にいるかどうかを返す．
	 * @return マップの内部にいるかどうか
	 */
	private boolean isWithinMap() {
		int chip = stage.getChipSize();
		int rx = chip;				// マップの左上隅のx座標絶対値
		int uy = chip;				// マップの左上隅のy座標絶対値
		// The inner area leaves out the border chip on each side.
		int rw = (stage.getMapWidth() - 2) * chip;
		int uh = (stage.getMapHeight() - 2) * chip;
		
		if (   rx<=enemy.posX && enemy.posX<=rx+rw
			&& uy<=enemy.posY && enemy.posY<=uy+uh	) return true;
		else return false;
	}
	
	/**
	 * 追いかける場合の移動．<br />
	 * {@link #STRAIGHT_MOVE_TIME}フレームごとにプレイヤーの方向へ向きを更新する．
	 */
	private void chase() {

		Player player = stage.getPlayer();

		// Re-aims only when the timer is 0, then keeps that snapped direction while the timer
		// cycles from 0 to 9.
		if (chaseTimer == 0) {
			double playerAngle = Math.atan2(player.getCenterY() - enemy.getCenterY(), player.getCenterX() - enemy.getCenterX());
			double moveAngle = playerAngle;
			enemy.direction = Direction.getNearDirection(moveAngle);
		}
		
		// 移動
		float velX = enemy.speed * enemy.direction.getX();
		float velY = enemy.speed * enemy.direction.getY();
		enemy.posX += velX;
		enemy.posY += velY;
		
		chaseTimer = (chaseTimer + 1) % STRAIGHT_MOVE_TIME; // タイマーの更新
	}
	
	
	/* (非 Javadoc)
	 * @see org.ixsavan.trap.po_1502.entity.mover.ai.AI#startRunning()
	 */
	protected boolean startRunning() {
		// Runs only while enemy.canMove() holds; stopRunning is its exact negation.
		return enemy.canMove();
	}

	/* (非 Javadoc)
	 * @see org.ixsavan.trap.po_1502.entity.mover.ai.AI#stopRunning()
	 */
	protected boolean stopRunning() {
		return !enemy.canMove();
	}
		
	
	/**
	 * このＡＩで使用するフェーズ．
	 */
	private enum Phase {
		
		/** ワープ演出 */
		TELEPORT,
		
		/** プレイヤーを追いかける */
		CHASE,

		/** 巡回する．プレイヤーが目に入っていないときのデフォルトの行動 */ 
		PATROL;
		
	}

}
