package org.ixsavan.trap.po_1502.entity.shape;

/**
 * 2D vector of the collision shapes. Each operation returns a new Vector and leaves this one as
 * it is.
 */
public class Vector {
	public float x, y;
	public Vector(float x,float y){
		this.x = x;
		this.y = y;
	}
	public Vector plus(Vector rhs){
		return new Vector(x + rhs.x, y + rhs.y);
	}
	public Vector minus(Vector rhs){
		return new Vector(x - rhs.x, y - rhs.y);
	}
	public float dot(Vector rhs){
		return x * rhs.x + y * rhs.y;
	}
	/**
	 * The z of the 3D cross product with both z at 0; its sign tells on which side of this vector
	 * rhs lies.
	 */
	public float cross(Vector rhs){
		return x * rhs.y - y * rhs.x;
	}
	/**
	 * The length is the square root of the dot product with itself: (3, 4) gives sqrt(25) = 5.
	 */
	public float length(){
		return (float)Math.sqrt(dot(this));
	}
}
