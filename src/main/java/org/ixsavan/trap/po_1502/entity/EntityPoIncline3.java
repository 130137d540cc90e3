/*
 * Replaces the inherited incline shape with a diagonal from (26, 5) to (5, 26) plus short capsules
 * at y = 5 and x = 5, all with radius 5.
 */
package org.ixsavan.trap.po_1502.entity;

import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EntityPoIncline3 extends EntityPoIncline {
	public EntityPoIncline3(Stage stage) {
		super(stage);

		Shape thisShape = new Shape();

		thisShape.add(new Capsule(this, 10, 5, 16, 5, 5));
		thisShape.add(new Capsule(this, 26, 5, 5, 26, 5));
		thisShape.add(new Capsule(this, 5, 16, 5, 10, 5));

		setShape(thisShape);
	}
}
