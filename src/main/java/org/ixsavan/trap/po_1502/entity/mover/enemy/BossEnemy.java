/*
 * Base for boss enemies: it hands its stats to Enemy unchanged and overrides draw with an empty
 * body, which subclasses replace.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 
 * BossEnemyの共通処理があるなら書くためのクラス
 * 
 * HPなど受け取ってベースのcomstuructは共通
 */
public class BossEnemy extends Enemy {
	
	public BossEnemy(Stage stage, float maxhp, float attack, float speed,
			float reactionDistance) {

		super(stage, maxhp, attack, speed, reactionDistance);

	}

	@Override
	public void draw() {

	}




	
}
