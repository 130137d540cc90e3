/*
 * Holds whether a knock-back is in progress and which way it goes; reset() sets the idle state
 * (not doing, Direction.NONE), which is also where the no-argument constructor starts.
 */
package org.ixsavan.trap.po_1502.entity.mover;

import org.ixsavan.trap.po_1502.entity.Direction;

public class KnockBackData{
  public boolean doing;

  public Direction direction;

  public KnockBackData(boolean doing, Direction direction){
    this.doing = doing;
    this.direction = direction;
  }

  public KnockBackData(){
    reset();
  }

  @Override
  public String toString(){
    return "KnockBackData [doing=" + doing + ", direction=" + direction + "]";
  }

  public void reset(){
    doing = false;
    direction = Direction.NONE;
  }
}
