/*
 * Base for per-frame behaviours attached to a Mover. Each frame the mover calls manageRunning,
 * which turns running on when startRunning agrees and off when stopRunning agrees. The mover then
 * calls move only while running is set.
 */
package org.ixsavan.trap.po_1502.entity.mover.ai;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.stage.Stage;

public abstract class AI{
  
  protected final Mover mover;
  
  protected final Stage stage;
  
  /**
   * moveする前にfalseの場合はmove()をしないようにするために存在する
   */
  private boolean running;

  public AI(Mover mover){
    this.mover = mover;
    this.stage = mover.stage;
  }
  
  public abstract void move();
  
  protected boolean startRunning(){
    return true;
  }
  
  protected boolean stopRunning(){
    return false;
  }
  
  public final void manageRunning(){
    if(!running){
      if(startRunning()) running = true;
    } else{
      if(stopRunning()) running = false;
    }
  }
  
  public boolean isRunning(){
    return running;
  }
}
