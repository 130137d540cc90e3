/*
 * Each frame, sets the snow map to 0 at a 3 by 3 grid of points around the mover, skipping cells
 * outside the map.
 */
package org.ixsavan.trap.po_1502.entity.mover.ai;

import org.ixsavan.trap.po_1502.entity.mover.Mover;

/**
 * 移動物の周囲の雪を消す
 */
public class AIMeltSnow extends AI{


  public AIMeltSnow(Mover mover){
    super(mover);
  }
  
  @Override
  public void move(){
    float range = 15;
    
    for(int i = 0; i < 3; i++){
      for(int j = 0; j < 3; j++){
        // Points lie at posX plus half a chip, offset by -30, 0 or +30. With 32-unit chips and
        // posX 0 they map to cells 0, 0 and 1, because the int cast truncates -14/32 toward zero.
        int x = (int) ((mover.posX + stage.getChipSize()/2 + (i - 1) * range * 2)/stage.getChipSize());
        int y = (int) ((mover.posY + stage.getChipSize()/2 + (j - 1) * range * 2)/stage.getChipSize());
        // マップ外のマスは無視する
        if(x < 0 || y < 0 || x >= stage.getMapWidth() || y >= stage.getMapHeight()) continue;
        stage.getSnowMapData().setEntity(x, y, 0);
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
