/*
 * Axis-aligned rectangle spanned by two corner vectors, with a test for whether two such
 * rectangles overlap.
 */
package org.ixsavan.trap.po_1502.entity.shape;

public class Box {
	public Vector v1;
	public Vector v2;
	public Box(Vector v1,Vector v2){
		this.v1 = v1;
		this.v2 = v2;
	}
	public boolean isHitting (Box box){
		float[] top = new float[2];
		float[] bottom = new float[2];
		float[] right = new float[2];
		float[] left = new float[2];
		top[0] = this.v1.y;
		top[1] = box.v1.y;
		bottom[0] = this.v2.y;
		bottom[1] = box.v2.y;
		left[0] = this.v1.x;
		left[1] = box.v1.x;
		right[0] = this.v2.x;
		right[1] = box.v2.x;
		// Each side is checked against the other box's opposite side with strict comparisons, so
		// boxes that only share an edge are not hitting.
		if(right[0] > left[1] && left[0] < right[1] && top[0] > bottom[1] && bottom[0] < top[1]){
			return true;
		}
		return false;
	}	
}
