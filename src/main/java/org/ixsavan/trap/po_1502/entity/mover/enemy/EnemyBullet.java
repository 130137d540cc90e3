/*
 * Base for enemy projectiles; it only forwards the stage to Mover.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 敵が撃つ弾のベースクラス
 *
 */
public abstract class EnemyBullet extends Mover {

	public EnemyBullet(Stage stage) {
		super(stage);
	}

}
