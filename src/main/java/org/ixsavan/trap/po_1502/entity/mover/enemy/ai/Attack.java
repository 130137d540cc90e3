/*
 * Subtracts the damage from a Mover's hp once, at construction, then pushes it one fixed step
 * along the knockback direction on each move() call. The caller decides how many times move()
 * runs.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.Mover;

/**
 * 攻撃が行われた場合に発生させるクラス．<br />
 * 生成時にダメージを与え，{@link #move()}でノックバックさせる．
 */
public class Attack {
	
	/** ノックバックの距離 */
	private static final float KNOCK_BACK_LENGTH = 100f;
	
	/** ノックバックに要する時間(フレーム単位) */
	private static final float KNOCK_BACK_TIME = 30f;
	
	/** 攻撃された相手 */
	private Mover attackedMover;
	
	/** ノックバックの方向 */
	private Direction knockBackDirection;

	/**
	 * コンストラクタ．<br />
	 * これを呼ぶとダメージが入る．<br />
	 * 
	 * @param attackedMover ダメージを受けた相手の動体．
	 * @param damage 与えるダメージ．
	 * @param knockBackDirection ノックバックの方向．
	 */
	public Attack(Mover attackedMover, float damage, Direction knockBackDirection) {
		attackedMover.hp -= damage;
		this.attackedMover = attackedMover;
		this.knockBackDirection = knockBackDirection;
	}
	
	
	
	/**
	 * ノックバックさせる．
	 */
	public void move() {
		// 100 / 30 gives about 3.33 per call, so 30 calls cover the full knockback length of 100.
		float speed = KNOCK_BACK_LENGTH / KNOCK_BACK_TIME;
		attackedMover.posX += speed * knockBackDirection.getX();
		attackedMover.posY += speed * knockBackDirection.getY();
	}

}
