/*
 * Counts frames in a cycle from 0 to interval - 1 while its mover can move, and exposes the
 * current value through getCount().
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;

/**
 * 動作のインターバルをカウントするAIです。
 */
public class AICount extends AI {

	/** カウントを行う間隔です。 */
	private final int interval;

	/**
	 * コンストラクタです。
	 * @param mover このAIを持つ動く物体
	 */
	public AICount(Mover mover, int interval) {
		super(mover);
		this.interval = interval;
	}

	@Override
	public void move() {
		// interval must be positive, because zero makes the modulo throw ArithmeticException. With
		// interval 3 the count runs 1, 2, 0, 1.
		count = (count + 1) % interval;
	}

	/**
	 * 現在までのカウント数を取得します。
	 * @return カウント数
	 */
	public int getCount() {
		return count;
	}

	@Override
	protected boolean startRunning() {
		return mover.canMove();
	}

	@Override
	protected boolean stopRunning() {
		return !mover.canMove();
	}

	/** 動作のカウントです。 */
	private int count=0;

}
