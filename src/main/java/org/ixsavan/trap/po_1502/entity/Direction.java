/*
 * Eight directions spaced 45 degrees apart, each holding its angle and unit vector, plus NONE with
 * a zero vector; rotation and reversal step through the fixed ring order in sortedDirection.
 */
package org.ixsavan.trap.po_1502.entity;

public enum Direction {
	RIGHT(0),
	LOWER_RIGHT(1),
	DOWN(2),
	LOWER_LEFT(3),
	LEFT(4),
	UPPER_LEFT(5),
	UP(6),
	UPPER_RIGHT(7),
	NONE;
	private static Direction[] sortedDirection = {
		RIGHT, LOWER_RIGHT, DOWN, LOWER_LEFT, LEFT, UPPER_LEFT, UP, UPPER_RIGHT
	};

	private int num;
	private float x, y;
	private float angle;

	Direction(int num) {
		this.num = num;
		this.angle = (float) Math.PI / 4 * num;
		this.x = (float) Math.cos(angle);
		this.y = (float) Math.sin(angle);
	}
	Direction() {
		this.num = -1;
		this.angle = 0;
		this.x = 0;
		this.y = 0;
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public float getAngle() { return angle; }
	public Direction getRotatingDirection(int n) {
		int directionNum = values().length - 1;
		// With 8 ring entries, RIGHT rotated by -1 gives (0 - 1 + 8) % 8 = 7, which is
		// UPPER_RIGHT; reverse() passes n = 4.
		return sortedDirection[(num + n + directionNum) % directionNum];
	}
	public Direction reverse() {
		return getRotatingDirection(4);
	}
	public static Direction getNearDirection(double angle) {
		// Folding into [0, 2π) and adding π/8 before dividing rounds to the nearest sector: -π/2
		// becomes 3π/2, then 6.5, then index 6, which is UP.
		angle = angle % (Math.PI * 2) + Math.PI * 2;
		angle = angle % (Math.PI * 2);
		int index = (int) ((angle + Math.PI / 8) / (Math.PI / 4)) % 8;
		return sortedDirection[index];
	}
}
