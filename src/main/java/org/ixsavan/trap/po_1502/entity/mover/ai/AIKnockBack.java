/*
 * Slides a mover along its knock-back direction with a slowing speed, then clears the knock-back.
 * Mover.damaged sets knockBack.doing, and startRunning sees this and sets the timer to 1. Each
 * move adds that frame's displacement step and runs the push-out AI to leave walls. It resets the
 * knock-back once the timer passes knockBackTime.
 */
package org.ixsavan.trap.po_1502.entity.mover.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.Mover;

public class AIKnockBack extends AI{

  private static final float DEFAULT_KNOCK_BACK_LENGTH = 40;

  private static final float DEFAULT_KNOCK_BACK_TIME = 8;

  private int timer = 0;

  private float knockBackLength;

  private float knockBackTime;

  private AIPushed aiPushed;

  public AIKnockBack(Mover mover){
    this(mover, DEFAULT_KNOCK_BACK_LENGTH, DEFAULT_KNOCK_BACK_TIME);
  }

  public AIKnockBack(Mover mover, float knockBackLength, float knockBackTime){
    super(mover);

    // The push-out variant is fixed at construction from whether the mover flies then.
    if(mover.isFlying()) this.aiPushed = new AIPushedFlying(mover);
    else this.aiPushed = new AIPushed(mover);

    this.knockBackLength = knockBackLength;
    this.knockBackTime = knockBackTime;
  }

  @Override
  public void move(){
    //ノックバックの処理
    Direction knockBackDirection = mover.knockBack.direction;
    // Defaults 40 and 8 give friction 1.25: frame 1 moves f(1)-f(0)=9.375 and frame 8 moves
    // 40-39.375=0.625, for 40 in total.
    float speed = getKnockBackSpeedByTime();
    mover.posX += speed * knockBackDirection.getX();
    mover.posY += speed * knockBackDirection.getY();
    timer++;

    // in case to stick into a wall
    aiPushed.move();

    if(stopRunning()){
      mover.knockBack.reset();
    }
  }

  /**
   * ノックバックの処理　<br>
   * <br>
   * 時間に対する変位は上に凸の二次関数<br>
   * friction = 2 * knockBackLength / (knockBackTime)^2<br>
   * f(t) = - 0.5 * friction * t^2 + friction * knockBackTime * t<br>
   * t = knockBackTime で変位はknockBackLength、速さは0になる<br>
   *
   * @param t timing
   *            ノックバックが指定された時を0とする
   * @return 時刻tの変位ベクトル大きさ
   */
  private float getDisplacementSizeByTime(int t){
    float friction = (2 * knockBackLength / (knockBackTime * knockBackTime));
    return -0.5f * friction * t * t + friction * knockBackTime * t;
  }


  /**
   * @return 0~knockBackTime-1の間で使う。もし範囲外を使った場合は意味ないデータを返す
   */
  private float getKnockBackSpeedByTime(){
    return getDisplacementSizeByTime(timer) - getDisplacementSizeByTime(timer - 1);
  }

  @Override
  protected boolean startRunning(){
    boolean knockBacking = mover.knockBacking();
    if(knockBacking) this.timer = 1;
    return knockBacking;
  }

  @Override
  protected boolean stopRunning(){
    // Frames 1 to knockBackTime each move once; the last move raises the timer past the limit, so
    // that same call resets the state.
    if(timer > knockBackTime) return true;
    return false;
  }

}
