/*
 * Pushes the mover out of overlaps in small steps, first away from other Movers and then away from
 * non-Mover entities. Each push call adds up a vector perpendicular to every touching capsule's
 * segment, rescales the sum to length pushSpeedMin and moves the mover. move repeats push until no
 * overlap remains or the step cap is reached.
 */
package org.ixsavan.trap.po_1502.entity.mover.ai;

import java.util.List;

import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyBullet;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Vector;

public class AIPushed extends AI{

  public static final float pushSpeedMin = .1f;

  public static final float distanceToGetOtherEntityWithin = 96;

  public enum Type{
    byMover, byEntity;
  }

  public AIPushed(Mover mover){
    super(mover);
  }

  @Override
  public void move(){
    // まず移動物から
    // 次に移動物でないもの(マップに置いてあるものなど)から
    // めり込みが一応、なくなるまで押す
    for(int i = 0; i < 160; i++){
      if(push(Type.byMover)){
        continue;
      }
      break;
    }

    for(int i = 0; i < 320; i++){
      if(push(Type.byEntity)){
        continue;
      }
      break;
    }
  }

  public boolean push(Type type){
    float pushSpeedX = 0;
    float pushSpeedY = 0;
    List<Entity> nearMoverList = mover.getOtherEntityWithinDistance(distanceToGetOtherEntityWithin);

    for(Entity entity : nearMoverList){
      if(MoverBullet.class.isAssignableFrom(entity.getClass())) continue;
      if(EnemyBullet.class.isAssignableFrom(entity.getClass())) continue;
      if(EntityItem.class.isAssignableFrom(entity.getClass())) continue;
      // Bullets, items and flying Movers never push; type then keeps only Movers or only
      // non-Movers.
      if(entity instanceof Mover && ((Mover) entity).isFlying()) continue;
      if(type == Type.byMover && !(entity instanceof Mover)) continue;
      if(type == Type.byEntity && entity instanceof Mover) continue;

      for(Capsule otherCapsule : entity.shape){
        for(Capsule thisCapsule : mover.shape){
          if(thisCapsule.isHitting(otherCapsule)){
            Vector otherVector = otherCapsule.s.toVector();
            // Turns the segment vector (x, y) into (y, -x), so the push runs across the segment.
            pushSpeedX += otherVector.y;
            pushSpeedY -= otherVector.x;
          }
        }
      }
    }

    float pushSpeed = (float) Math.sqrt(pushSpeedX * pushSpeedX + pushSpeedY * pushSpeedY);

    // If the vectors cancel to zero, the mover stays put and false ends the loop.
    if(pushSpeed > 0){
      // 大きさpushSpeedMinで移動させるようにする
      pushSpeedX *= pushSpeedMin / pushSpeed;
      pushSpeedY *= pushSpeedMin / pushSpeed;
      mover.posX += pushSpeedX;
      mover.posY += pushSpeedY;

      return true;
    }

    return false;
  }
}
