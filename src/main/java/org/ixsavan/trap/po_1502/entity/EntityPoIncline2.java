/*
 * Replaces the inherited incline shape with a diagonal from (26, 26) to (5, 5) plus short capsules
 * at y = 5 and x = 26, all with radius 5.
 */
package org.ixsavan.trap.po_1502.entity;

import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EntityPoIncline2 extends EntityPoIncline {
	public EntityPoIncline2(Stage stage) {
		super(stage);

		Shape thisShape = new Shape();

		thisShape.add(new Capsule(this, 15, 5, 21, 5, 5));
		thisShape.add(new Capsule(this, 26, 10, 26, 16, 5));
		thisShape.add(new Capsule(this, 26, 26, 5, 5, 5));

		setShape(thisShape);
	}
}
