package org.ixsavan.trap.po_1502.entity.shape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.ixsavan.trap.po_1502.entity.Entity;
import org.junit.jupiter.api.Test;

/** The collision rules that every stage rests on: Vector, Segment and Capsule. */
class CollisionTest {
	private static Entity at(float x, float y) {
		// Only the position is read by the shapes, so the rest stays empty.
		Entity e = new Entity(null) {
			@Override
			public void draw() {
			}
		};
		e.posX = x;
		e.posY = y;
		return e;
	}

	@Test
	void vectorArithmeticAndSideOfCross() {
		Vector a = new Vector(4, 0), b = new Vector(2, 3);
		assertEquals(6, a.plus(b).x);
		assertEquals(-3, a.minus(b).y);
		// 4*2 + 0*3 = 8.
		assertEquals(8, a.dot(b));
		assertEquals(5, new Vector(3, 4).length(), 1e-6);
		// b lies to one side of a, and a to the other side of b
		assertEquals(12, a.cross(b));
		assertEquals(-12, b.cross(a));
	}

	@Test
	void crossingSegmentsAreAtZeroDistance() {
		Segment horizontal = new Segment(at(0, 0), 0, 5, 10, 5);
		Segment vertical = new Segment(at(0, 0), 5, 0, 5, 10);
		// The two segments cross at (5, 5).
		assertEquals(0, horizontal.getMinDistance(vertical));
	}

	@Test
	void distanceIsPerpendicularBesideASegmentAndToTheEndBeyondIt() {
		Segment floor = new Segment(at(0, 0), 0, 0, 10, 0);
		// a point above the middle of the segment: the perpendicular distance
		assertEquals(3, floor.getMinDistance(new Segment(at(0, 0), 4, 3)), 1e-5);
		// a point past the end: the distance to that end point
		assertEquals(5, floor.getMinDistance(new Segment(at(0, 0), 13, 4)), 1e-5);
		// before the start
		assertEquals(5, floor.getMinDistance(new Segment(at(0, 0), -3, -4)), 1e-5);
	}

	@Test
	void entityPositionsMoveTheirSegments() {
		Segment a = new Segment(at(100, 100), 0, 0);
		Segment b = new Segment(at(103, 104), 0, 0);
		// Offsets of (3, 4) give 5, so shapes follow their entities' positions.
		assertEquals(5, a.getMinDistance(b), 1e-5);
	}

	@Test
	void capsulesHitWhenTheirRadiiReachAndTouchingCounts() {
		Capsule a = new Capsule(at(0, 0), 0, 0, 10, 0, 2);
		// Distance 4 equals the radii 2 + 2, and touching counts as a hit.
		assertTrue(a.isHitting(new Capsule(at(0, 0), 5, 4, 2)));
		// 4.5 against 2 + 2.5: touching again.
		assertTrue(a.isHitting(new Capsule(at(0, 0), 5, 4.5f, 2.5f)));
		assertFalse(a.isHitting(new Capsule(at(0, 0), 5, 5, 2)));
		// Segment distance minus both radii: 3 - 4 = -1 while overlapping.
		assertEquals(-1, a.getMinDistance(new Capsule(at(0, 0), 5, 3, 2)), 1e-5);
	}
}
