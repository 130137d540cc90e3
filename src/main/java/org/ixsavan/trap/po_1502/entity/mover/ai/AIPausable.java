/*
 * Contract for AIs that can be paused, resumed and reset.
 */
package org.ixsavan.trap.po_1502.entity.mover.ai;

/**
 * 一時停止できるAI
 */
public interface AIPausable{

  public boolean isPaused();

  public void pause();

  public void start();

  public void reset();
}
