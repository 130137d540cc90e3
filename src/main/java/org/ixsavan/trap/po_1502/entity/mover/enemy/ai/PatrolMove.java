/*
 * Walks an enemy in straight runs of STRAIGHT_MOVE_TIME frames. At the start of each run it
 * compares the last step with the facing to detect walls and turn. prevX and prevY hold the
 * position before the latest step; init() clears them and sets the timer to -1.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;

/**
 * 巡回行動を行う．
 */
public class PatrolMove {
	
	/** 操作するモブ */
	private Enemy enemy;
	
	/** 前に居たｘ座標 */
	private float prevX;
	
	/** 前に居たｙ座標 */
	private float prevY;
	
	/** 同じ方向へ進むフレーム数(方向を更新するフレーム数間隔となる)の余り．*/
	private int timer;
	
	/** 同じ方向へ進むフレーム数(方向を更新するフレーム数間隔となる)．*/
	private static final int STRAIGHT_MOVE_TIME = 10;
	
	
	
	/**
	 * コンストラクタ．
	 * @param enemy 操作するモブ
	 */
	public PatrolMove(Enemy enemy) {
		this.enemy = enemy;
		init();
	}
	
	/**
	 * 初期化用のメソッド．
	 */
	public void init() {
		prevX = -1;
		prevY = -1;
		// With the timer at -1, the first move() skips the turn check and sets the timer to 0. The
		// check on the second call then has a real previous position.
		timer = -1;
	}
	
	/**
	 * 移動する．
	 */
	public void move() {
		
		// 方向を決める
		if (timer==0) {
			// 壁に衝突した場合は，ある角度範囲内でランダムに向きを決める．
			float nearZero = 0.01f;
			float deltaX = enemy.posX - prevX;
			float deltaY = enemy.posY - prevY;
			double deltaAngle = Math.atan2(deltaY, deltaX);
			Direction deltaDirection = Direction.getNearDirection(deltaAngle);
			
			// A step shorter than 0.01 on both axes counts as blocked and rotates by 4 or 5. If
			// the step's snapped direction differs from the facing, it rotates by 3, 4 or 5.
			if (Math.abs(deltaX) < nearZero && Math.abs(deltaY) < nearZero) {
				enemy.direction = enemy.direction.getRotatingDirection(4 + (randomInteger(0, 1)));
			} else if ( enemy.direction != deltaDirection) {
				// 向いている方向と移動方向が異なる場合は，移動する方向を修正する．
				enemy.direction = enemy.direction.getRotatingDirection(4 + (randomInteger(-1, 1)));
			}
		}
		prevX = enemy.posX;
		prevY = enemy.posY;
		
		// 移動する
		enemy.posX += enemy.speed * enemy.direction.getX();
		enemy.posY += enemy.speed * enemy.direction.getY();
		timer = (timer + 1) % STRAIGHT_MOVE_TIME;

	}
	
	/**
	 * ランダムな整数を取得する．
	 * @param min 最小値．
	 * @param max 最大値．
	 * @return 生成されたランダムな整数．
	 */
	private static int randomInteger(int min, int max) {
		return (int)(Math.random() * (max-min+1)) + min;
	}

}
