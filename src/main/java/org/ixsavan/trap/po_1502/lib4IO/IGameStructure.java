/*
 * Declares three void, no-argument callbacks that every implementing game class must provide.
 */
package org.ixsavan.trap.po_1502.lib4IO;

/**
 * ゲームの構造をインターフェースを使ってまとめたもの. IGameStructure.init()で諸々の初期化 IGameStructure.move()でゲームオブジェクトの移動等
 * IGameStructure.draw()で描画までを行う
 */
public interface IGameStructure {
  public void init();

  public void move();

  public void draw();

}
