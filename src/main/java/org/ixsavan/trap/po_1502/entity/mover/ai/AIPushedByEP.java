/*
 * Push-out limited to grounded Enemy and Player entities. push adds up vectors perpendicular to
 * overlapping capsule segments, normalises the sum to pushSpeedMin and moves the mover. move
 * repeats push up to 160 times until nothing overlaps.
 */
package org.ixsavan.trap.po_1502.entity.mover.ai;

import java.util.List;

import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyBullet;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Vector;

/**
 * Mover同士がめり込み、押し出す（エネミーとプレイヤー用）
 */
public class AIPushedByEP extends AIPushed{

  /**
   * Hides AIPushed's fields of the same names; push here reads these, which have the same values
   * 0.1 and 96.
   */
  public static final float pushSpeedMin = .1f;

  public static final float distanceToGetOtherEntityWithin = 96;

  public AIPushedByEP(Mover mover){
    super(mover);
  }

  @Override
  public void move(){
    // 飛んでいないエネミーとプレイヤーから、めり込みが一応、なくなるまで押す
    for(int i = 0; i < 160; i++){
      // 160 steps of 0.1 limit the correction to 16 units per frame.
      if(push()){
        continue;
      }
      break;
    }
  }

  public boolean push(){
    float pushSpeedX = 0;
    float pushSpeedY = 0;
    List<Entity> nearMoverList = mover.getOtherEntityWithinDistance(distanceToGetOtherEntityWithin);

    for(Entity entity : nearMoverList){
      if(MoverBullet.class.isAssignableFrom(entity.getClass())) continue;
      if(EnemyBullet.class.isAssignableFrom(entity.getClass())) continue;
      if(EntityItem.class.isAssignableFrom(entity.getClass())) continue;
      // Anything that is not an Enemy or Player is skipped, and so are flying ones, so walls and
      // map objects never push here.
      if(entity instanceof Enemy || entity instanceof Player){
        if(((Mover) entity).isFlying()) continue;
      } else continue;

      for(Capsule otherCapsule : entity.shape){
        for(Capsule thisCapsule : mover.shape){
          if(thisCapsule.isHitting(otherCapsule)){
            Vector otherVector = otherCapsule.s.toVector();
            // A segment along x, vector (1, 0), adds (0, -1): the push is perpendicular to the
            // segment.
            pushSpeedX += otherVector.y;
            pushSpeedY -= otherVector.x;
          }
        }
      }
    }

    float pushSpeed = (float) Math.sqrt(pushSpeedX * pushSpeedX + pushSpeedY * pushSpeedY);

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
