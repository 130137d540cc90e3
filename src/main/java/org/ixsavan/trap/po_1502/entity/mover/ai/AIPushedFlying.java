/*
 * Push-out that AIKnockBack picks for a mover that flies; only flying Enemy and Player entities
 * push, so grounded ones and map objects are passed through. Each push adds up the perpendicular
 * vectors of overlapping capsule segments, scales the sum to length 0.1 and moves the mover, and
 * move repeats this up to 160 times.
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
 * 飛んでいるMover同士がめり込み、押し出す（エネミーとプレイヤー用）
 */
public class AIPushedFlying extends AIPushed{

  public static final float pushSpeedMin = .1f;

  public static final float distanceToGetOtherEntityWithin = 96;

  public AIPushedFlying(Mover mover){
    super(mover);
  }

  @Override
  public void move(){
    // 飛んでいるエネミーとプレイヤーから、めり込みが一応、なくなるまで押す
    for(int i = 0; i < 160; i++){
      // Stops at the first step with no overlapping capsule, or after 160 steps, which is at most
      // 16 units.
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
      if(entity instanceof Enemy || entity instanceof Player){
        // The opposite test to AIPushedByEP: a grounded Enemy or Player is skipped here.
        if(!((Mover) entity).isFlying()) continue;
      } else continue;

      for(Capsule otherCapsule : entity.shape){
        for(Capsule thisCapsule : mover.shape){
          if(thisCapsule.isHitting(otherCapsule)){
            Vector otherVector = otherCapsule.s.toVector();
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
