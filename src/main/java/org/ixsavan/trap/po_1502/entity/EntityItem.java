/*
 * Adds no behavior to EntityPo; subclasses inherit its setup and Entity's default capsule shape.
 */
package org.ixsavan.trap.po_1502.entity;

import org.ixsavan.trap.po_1502.stage.Stage;

/*
 * プレイヤーの通り抜けるものはこれを継承してください。
 * プレイヤーの当たり判定をなくすのをお忘れなく。
 */
public class EntityItem extends EntityPo {
	public EntityItem(Stage stage) {
		super(stage);
	}
}
