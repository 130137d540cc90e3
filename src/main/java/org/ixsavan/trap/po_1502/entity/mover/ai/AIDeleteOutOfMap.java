/*
 * Zeroes the mover's hp once its position leaves a margin of one map size on every side of the
 * map.
 */
package org.ixsavan.trap.po_1502.entity.mover.ai;

import org.ixsavan.trap.po_1502.entity.mover.Mover;

/**
 * マップ外の地点にいる時にhpを0にする
 */
public class AIDeleteOutOfMap extends AI{

  public AIDeleteOutOfMap(Mover mover){
    super(mover);
  }
  
  @Override
  public void move() {
    // マップ外の地点にいる時にhpを0にする
    if(isOutOfMap()){
      mover.hp = 0;
    }
  }
  
  private boolean isOutOfMap(){
    float mapWidth = stage.getMapWidth() * stage.getChipSize();
    float mapHeight = stage.getMapHeight() * stage.getChipSize();

    // For example, 20 chips of 32 units allow posX from -640 to 1280.
    boolean isWithinRegion = -mapWidth <= mover.posX && mover.posX <= 2 * mapWidth && -mapHeight <= mover.posY && mover.posY <= 2 * mapHeight;

    return !isWithinRegion;
  }

}
