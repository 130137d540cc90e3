/*
 * Pillar whose collision shape is replaced by a diagonal capsule from (5, 5) to (26, 26) plus
 * short capsules at y = 26 and x = 5, all with radius 5.
 */
package org.ixsavan.trap.po_1502.entity;

import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EntityPoIncline extends EntityPo {
	protected static final float r = 5, p = 5;	// 円の半径とのりしろ？

	public EntityPoIncline(Stage stage) {
		super(stage);

		Shape thisShape = new Shape();

		thisShape.add(new Capsule(this, 5, 5, 26, 26, 5));
		thisShape.add(new Capsule(this, 16, 26, 10, 26, 5));
		thisShape.add(new Capsule(this, 5, 21, 5, 15, 5));
		setShape(thisShape);
	}
}
