/*
 * Each frame, writes value 2 into the snow map at the cells under the four corners of a square
 * centred on the mover.
 */
package org.ixsavan.trap.po_1502.entity.mover.ai;

import org.ixsavan.trap.po_1502.entity.mover.Mover;

public class AICreateSnow extends AI{


  public AICreateSnow(Mover mover){
    super(mover);
  }
  
  @Override
  public void move(){
    float range = 10;
    
    // 動いている範囲
    for(int i = 0; i < 2; i++){
      for(int j = 0; j < 2; j++){
        // With range 10, i=0 samples centerX-10 and i=1 samples centerX+10; dividing by chip size
        // turns each into a cell index.
        int x = (int) ((mover.getCenterX() + i * range * 2 - range)/stage.getChipSize());
        int y = (int) ((mover.getCenterY() + j * range * 2 - range)/stage.getChipSize());
        stage.getSnowMapData().setEntity(x, y, 2);
      }
    }
  }
  
  @Override
  protected boolean startRunning(){
    return true;
  }
  
  @Override
  protected boolean stopRunning(){
    return false;
  }
}
