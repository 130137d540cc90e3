package org.ixsavan.trap.po_1502.entity.mover;

import java.util.ArrayList;
import java.util.List;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * Base for anything that moves each frame; its AIs run in the order they were added.
 */
public abstract class Mover extends Entity{

  public static final float pushSpeedMin = 0.1f;
  public static final float distanceToGetOtherEntityWithin = 96;

  private float width;

  private float height;

  /**
   * 0 or lower is non-invincible
   */
  public int invincibleTimer;

  /**
   * invincible time length from hitting something
   */
  protected int invincibleTimeLength;

  public boolean invincibleInfinity;

  public KnockBackData knockBack;

  public boolean canKnockBack;

  public float flyingHeight;

  private List<AI> aiList = new ArrayList<>();

  protected static final int FLUSH_TIME_LENGTH = 45;

  public int damageTimer;

  public static boolean animationStop;

  public Mover(Stage stage){
    super(stage);
    this.direction = Direction.DOWN;
    this.width = 0;
    this.height = 0;
    this.invincibleTimer = 0;
    this.invincibleTimeLength = 0;
    this.invincibleInfinity = false;
    this.knockBack = new KnockBackData();
    this.canKnockBack = true;
    this.flyingHeight = 0;
    // animationStop is static, so building any Mover clears it for every Mover.
    this.animationStop = false;
  }

  public void setSize(float width, float height){
    this.width = width;
    this.height = height;
  }

  /**
   * each frame moving, should override this method
   */
  public void move(){
    // manageRunning goes first so an AI that starts this frame also moves this frame.
    for(AI ai : aiList){
      ai.manageRunning();
      if(ai.isRunning()) ai.move();
    }
    // Timers count down once per frame and stop at 0, so they never go negative.
    invincibleTimer = Math.max(0, invincibleTimer - 1);
    damageTimer = Math.max(0, damageTimer - 1);
  }

  /**
   * Center uses the size from setSize; with the default 0 by 0 it equals posX, posY.
   */
  public float getCenterX(){
    return this.posX + this.width / 2;
  }

  public float getCenterY(){
    return this.posY + this.height / 2;
  }

  /**
   * edge: mover's center.
   * <p>
   * get all other mover into list.
   * </p><p>
   * proximity infer: distance from center to center
   * </p>
   * @param r distance
   * @return other mover list
   */
  public List<Mover> getOtherMoverWithinDistanceCenter(float r){
    List<Mover> result = new ArrayList<>();
    for(Entity entity : stage.getEntityList()){
      if(entity == this) continue;
      if(entity instanceof Mover){
        Mover m = (Mover) entity;
        if(isWithinDistanceCenter(m, r)){
          result.add(m);
        }
      }
    }
    return result;
  }

  /**
   * edge: mover's center.
   * <p>
   * proximity infer: distance from center to center
   * </p>
   * @param other
   * @param r distance
   * @return if other is within radius, return true.
   */
  public boolean isWithinDistanceCenter(Mover other, float r){
    // Compares squared values so no square root is needed; a distance exactly r counts as within.
    if(getDistanceSquare(other) <= square(r)) return true;

    return false;
  }

  /**
   * @param other
   * @return distance square from this entity's center to other's center. Ignore z axis;
   */
  private float getDistanceSquare(Mover other){
    return square(this.getCenterX() - other.getCenterX())
        + square(this.getCenterY() - other.getCenterY());
  }

  private float square(float x){
    return x * x;
  }


  public void setInvincibleTimeLength(int time){
    this.invincibleTimeLength = time;
  }

  public boolean isInvincible(){
    // A timer above 0 or the infinity flag both make the mover ignore damage.
    return !(invincibleTimer <= 0) || invincibleInfinity;
  }

  /**
   * deal damage value to HitPoint.
   * <p>
   *  And set animation to damage.
   * </p>
   * @param damageValue
   * @param attackDirection この攻撃が移動物を向いてる方向
   * @param knockBacking
   */
  public void damaged(float damageValue, Direction attackDirection, boolean knockBacking){
    // Invincible movers take no damage, no sound, no timer reset and no knock-back.
    if(isInvincible() || invincibleInfinity) return;
    
    playSE(10);

    float prevHP = this.hp;
    // HP is clamped at 0; the death sound plays only on the hit that takes an Enemy from above 0
    // to 0.
    this.hp = Math.max(0, this.hp - damageValue);
    if(this instanceof Enemy && this.hp <= 0 && prevHP > 0){
      playSE(9);
    }

    // Every accepted hit restarts invincibility, so a length of 0 gives no protection.
    invincibleTimer = invincibleTimeLength;

    damageTimer = FLUSH_TIME_LENGTH;

    // When canKnockBack is false the attack direction and flag are dropped.
    if(canKnockBack){
      knockBack.doing = knockBacking;
      knockBack.direction = attackDirection;
    }
  }

  /**
   * @return knock back action is occurring.
   */
  public boolean knockBacking(){
    return this.knockBack.doing;
  }

  public boolean canMove(){
    return !knockBacking();
  }

  protected boolean hasDamaged(){
    if(damageTimer > 0) return true;

    return false;
  }

  public boolean isFlying(){
    // Small threshold so near-zero float heights still count as grounded.
    if(this.flyingHeight > 0.01f) return true;

    return false;
  }

  protected void addAI(AI ai){
    aiList.add(ai);
  }
  
  public void playSE(int num){
    stage.getPlayer();

    // Example: num 10 gives main/resources/se/PoSE10.ogg.
    String path = "main/resources/se/PoSE" + num + ".ogg";
    Window.playSE(path, 6, 0, 0, 0);
  }
}
