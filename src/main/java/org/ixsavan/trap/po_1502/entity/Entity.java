/*
 * Abstract base for stage objects, holding position, hit points, facing and a collision shape made
 * of capsules. The constructor installs a default shape that subclasses may swap with setShape.
 * Overlap tests compare every capsule pair. New entities are queued on the stage's addition list
 * rather than added directly.
 */
package org.ixsavan.trap.po_1502.entity;

import java.util.ArrayList;
import java.util.List;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.stage.Stage;

public abstract class Entity {
	public static final float moveOnHitting = 0.1f;

	// 体力の初期値とＨＰ
	public float hp = 1;
	public float maxHp = 1;

	public float posX, posY;
	public Direction direction = Direction.DOWN;

	public Stage stage;
	public Shape shape;

	public Entity(Stage stage) {
		this.stage = stage;

		Shape thisShape = new Shape();

		float r = 5, p = 5;
		// With r = p = 5 the four capsules run along the edges of a 32-pixel cell, e.g. the first
		// from (10, 5) to (21, 5), so the corners stay rounded.
		thisShape.add(new Capsule(this, r + p, r, 32 - 1 - r - p, r, r));
		thisShape.add(new Capsule(this, 32 - 1 - r, r + p, 32 - 1 - r, 32 - 1 - r - p, r));
		thisShape.add(new Capsule(this, 32 - 1 - r - p, 32 - 1 - r, r + p, 32 - 1 - r, r));
		thisShape.add(new Capsule(this, r, 32 - 1 - r - p, r, r + p, r));
		setShape(thisShape);
	}

	abstract public void draw();

	protected void setShape(Shape shape) {
		this.shape = shape;
	}
	public List<Entity> getOtherEntityWithinDistance(float r) {
		List<Entity> result = new ArrayList<>();
		for (Entity entity : stage.getEntityList()) {
			if (entity == this)
				continue;
			if (! isWithinDistance(entity, r))
				continue;
			result.add(entity);
		}
		return result;
	}
	/**
	 * Compares squared distances, so no square root is needed; a distance exactly equal to r
	 * counts as outside.
	 */
	public boolean isWithinDistance(Entity other, float r) {
		if ((posX - other.posX) * (posX - other.posX) +
			(posY - other.posY) * (posY - other.posY) < r * r)
			return true;
		return false;
	}

	public boolean isHitting(Entity other) {
		for (Capsule otherCapsule: other.shape) {
			for (Capsule thisCapsule: shape)
				if (thisCapsule.isHitting(otherCapsule))
					return true;
		}
		return false;
	}
	public void addEntity(Entity entity) {
		int x = (int) (entity.posX / 32);
		int y = (int) (entity.posY / 32);
		stage.getEntityListAddition().add(entity);
	}
	public Entity addEntity(int id) {
		Entity entity = EntityInfoMap.getInstance().getEntity(id, stage);
		int x = (int)(posX / 32), y = (int)(posY / 32);
		stage.getEntityListAddition().add(entity);
		// Only non-Mover entities are also recorded by id in the stage's entity map, at this
		// entity's cell; e.g. posX 70 gives column 2.
		if (! (entity instanceof Mover))
			stage.getEntityMapData().setEntity(x, y, id);

		return entity;
	}
}
