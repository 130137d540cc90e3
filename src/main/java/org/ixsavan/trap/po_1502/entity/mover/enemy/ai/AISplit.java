/*
 * Splits a slime enemy into three children once its health falls to half or less. startRunning
 * accepts only hp in (0, maxHp / 2], and stopRunning always returns true. move spawns the children
 * and sets the parent's hp to 0, which also takes it out of the start range.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import java.util.ArrayList;

import org.ixsavan.trap.po_1502.entity.mover.ai.AIPushed;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemySplitChild;

public class AISplit extends EnemyAI {

	private static final float	SPLIT_DISTANCE		= 1.0f;

	private static final float	SPLIT_HP_RATIO		= 0.5f;
	public static final int		SPLIT_NUMBER		= 3;

	private AISlimeMoving				aiSlimeMoving;
	private ArrayList<EnemySplitChild>	children;

	private boolean		has_split;


	public AISplit(Enemy enemy, AISlimeMoving aiSlimeMoving, ArrayList<EnemySplitChild> children) {
		super(enemy);

		this.aiSlimeMoving	= aiSlimeMoving;
		this.children		= children;

		has_split			= false;
	}

	@Override
	public void move() {

		// SEの再生
		enemy.playSE(12);

		// 分裂処理
		EnemySplitChild child;
		AIPushed aiPushed;

		// ランダムに3つ配置する
		double gap = Math.random() * Math.PI * 2.0 / 3.0;
		for(int i = 0; i < SPLIT_NUMBER; ++i) {
			child = new EnemySplitChild(stage);
			aiPushed = new AIPushed(child);

			// ランダムなx, y を加える
			child.posX = enemy.posX + SPLIT_DISTANCE * (float) Math.cos(gap + (2.0 * Math.PI / 3.0) * i);
			// Adding the current jump height cancels the lift AISlimeMoving subtracts from posY,
			// so the children appear under an airborne parent.
			child.posY = enemy.posY + aiSlimeMoving.getJumpingHeight() + SPLIT_DISTANCE * (float) Math.sin(gap + (2.0 * Math.PI / 3.0) * i);
			// mover を登録
			enemy.addEntity(child);
			children.add(i, child);
			// マップと重ならないようにする
			aiPushed.move();

			has_split = true;
		}
		// 自身は消えるようにする
		enemy.hp = 0;
	}

	@Override
	protected boolean startRunning() {
		if(0.0f < enemy.hp && enemy.hp <= enemy.maxHp * SPLIT_HP_RATIO) return true;
		else return false;
	}

	@Override
	protected boolean stopRunning() {
		return true;
	}

	public boolean hasSplit() {
		return has_split;
	}
}
