/*
 * Stores a line segment as two points relative to an owning entity and measures the shortest
 * distance between two such segments in world coordinates. Each distance call adds the entities'
 * posX and posY afresh, so the segment follows its entity as it moves. getMinDistance first tests
 * whether the segments properly cross, returning 0, and otherwise takes the smallest
 * endpoint-to-segment distance.
 */
package org.ixsavan.trap.po_1502.entity.shape;

import org.ixsavan.trap.po_1502.entity.Entity;

public class Segment {
	private Entity entity;
	/**
	 * Index 0 is the start and index 1 the end, both offsets from the entity's position.
	 */
	public Vector vectors[] = new Vector[2];
	public Segment(Entity entity,Vector v_start,Vector v_end){
		this.entity = entity;
		vectors[0]=v_start;
		vectors[1]=v_end;
	}
	public Segment(Entity entity,float v_start_x,float v_start_y,float v_end_x,float v_end_y){
		this(entity,new Vector(v_start_x,v_start_y), new Vector(v_end_x, v_end_y));
	}
	public Segment(Entity entity,Vector v){
		this(entity,v,v);
	}
	public Segment(Entity entity,float v_x,float v_y){
		this(entity,new Vector(v_x,v_y));
	}
	public float getMinDistance(Segment rhs){
		Vector v[] = new Vector[2];
		v[0]=this.vectors[1].minus(this.vectors[0]);
		v[1]=rhs.vectors[1].minus(rhs.vectors[0]);
		// vp[0] holds both rhs endpoints relative to this start, and vp[1] holds both of this
		// segment's endpoints relative to the rhs start, all in world space.
		Vector vp[][] = {{rhs.vectors[0].plus(new Vector(rhs.entity.posX, rhs.entity.posY)).minus(this.vectors[0].plus(new Vector(this.entity.posX, this.entity.posY))),rhs.vectors[1].plus(new Vector(rhs.entity.posX, rhs.entity.posY)).minus(this.vectors[0].plus(new Vector(this.entity.posX, this.entity.posY)))},
										{this.vectors[0].plus(new Vector(this.entity.posX, this.entity.posY)).minus(rhs.vectors[0].plus(new Vector(rhs.entity.posX, rhs.entity.posY))),this.vectors[1].plus(new Vector(this.entity.posX, this.entity.posY)).minus(rhs.vectors[0].plus(new Vector(rhs.entity.posX, rhs.entity.posY)))}};
		float crossToVP[][] = {{v[0].cross(vp[0][0]),v[0].cross(vp[0][1])},{v[1].cross(vp[1][0]),v[1].cross(vp[1][1])}};
		// Both products being negative means each segment's endpoints lie strictly on opposite
		// sides of the other's line; touching or collinear cases fall through to the distance
		// search.
		if(crossToVP[0][0]*crossToVP[0][1]<0&&crossToVP[1][0]*crossToVP[1][1]<0){
			return 0;
		}else{
			Segment seg[] = {this,rhs};
			float minDist = Float.MAX_VALUE;
			for(int s=0;s<2;s++){
				// For a zero-length segment dotVV is 0, so t becomes NaN or infinite; either
				// branch then measures to a point equal to both ends.
				float dotVV = v[s].dot(v[s]);
				float dist = 0f;
				boolean inner = true;
				for(int i=0;i<2;i++){//各最近点の重なり判定と距離を同時算出
					// t is where the other endpoint projects along segment s; with s from (0,0) to
					// (10,0) and endpoint (4,3), t is 0.4 and the distance is 30/10 = 3.
					float t = vp[s][i].dot(v[s])/dotVV;
					if(0<=t&&t<=1){//重なりあり
						dist = Math.abs(crossToVP[s][i])/(float)Math.sqrt(dotVV);
					}else{//重なりなし
						if(t<0){//始点0との距離を算出
							dist = seg[(s+1)%2].vectors[i].plus(new Vector(seg[(s+1)%2].entity.posX, seg[(s+1)%2].entity.posY)).minus(seg[s].vectors[0].plus(new Vector(seg[s].entity.posX, seg[s].entity.posY))).length();
						}else{//終点1との距離を算出
							dist = seg[(s+1)%2].vectors[i].plus(new Vector(seg[(s+1)%2].entity.posX, seg[(s+1)%2].entity.posY)).minus(seg[s].vectors[1].plus(new Vector(seg[s].entity.posX, seg[s].entity.posY))).length();
						}
						inner = false;
					}
					minDist = dist<minDist?dist:minDist;
				}
				// When both endpoints of the other segment project inside segment s, the search
				// stops without checking the reverse direction.
				if(inner){	return minDist;}	//重なりあり
			}
			return minDist;
		}
	}
	/**
	 * Direction from start to end in local coordinates, without the entity offset.
	 */
	public Vector toVector(){
		return this.vectors[1].minus(vectors[0]);
	}
}
