/*
 * Models a capsule as a segment widened by radius r and decides collision by the gap between two
 * segments minus both radii. The coordinate and vector constructors only build the Segment tied to
 * an entity; leaving out r gives radius 0, and a single point gives a zero-length segment.
 */
package org.ixsavan.trap.po_1502.entity.shape;

import org.ixsavan.trap.po_1502.entity.Entity;

public class Capsule {
	public Segment s;
	public float r;

	public Capsule(Segment s,float r){
		this.s = s;
		this.r = r;
	}
	public Capsule(Entity entity,Vector v_start,Vector v_end,float r){
		this(new Segment(entity,v_start, v_end),r);
	}
	public Capsule(Entity entity,float v_start_x,float v_start_y,float v_end_x,float v_end_y,float r){
		this(new Segment(entity,v_start_x,v_start_y, v_end_x,v_end_y),r);
	}
	public Capsule(Segment s){
		this(s,0.0f);
	}
	public Capsule(Entity entity,Vector v_start,Vector v_end){
		this(new Segment(entity,v_start,v_end),0);
	}
	public Capsule(Entity entity,float v_start_x,float v_start_y,float v_end_x,float v_end_y){
		this(new Segment(entity,v_start_x,v_start_y, v_end_x,v_end_y),0);
	}
	public Capsule(Entity entity,Vector v){
		this(new Segment(entity,v),0);
	}
	public Capsule(Entity entity,float v_x,float v_y){
		this(new Segment(entity,v_x,v_y),0);
	}
	public Capsule(Entity entity,Vector v,float r){
		this(new Segment(entity,v),r);
	}
	public Capsule(Entity entity,float v_x,float v_y,float r){
		this(new Segment(entity,v_x,v_y),r);
	}
	public float getMinDistance(Capsule rhs){
		// Negative results are overlap depth: segments 10 apart with radii 3 and 4 give 3, and
		// with radii 6 and 7 they give -3.
		return s.getMinDistance(rhs.s) - r - rhs.r;
	}
	public boolean isHitting(Capsule rhs){
		// A result of exactly zero counts, so capsules that just touch are hitting.
		if(this.getMinDistance(rhs) <= 0) return true;
		return false;
	}
}
