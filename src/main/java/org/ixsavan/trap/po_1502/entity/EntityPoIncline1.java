/*
 * The EntityPoIncline constructor runs first and builds its own shape. That shape is then replaced
 * by a diagonal from (5, 26) to (26, 5) plus short capsules at x = 26 and y = 26.
 */
package org.ixsavan.trap.po_1502.entity;

import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EntityPoIncline1 extends EntityPoIncline {
	public EntityPoIncline1(Stage stage) {
		super(stage);

		Shape thisShape = new Shape();

		thisShape.add(new Capsule(this, 5, 26, 26, 5, 5));
		thisShape.add(new Capsule(this, 26, 15, 26, 21, 5));
		thisShape.add(new Capsule(this, 21, 26, 15, 26, 5));
		setShape(thisShape);
	}
}
