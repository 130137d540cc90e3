/*
 * Base for projectiles. It stores speed, damage, fire interval and a boss damage ratio, and offers
 * a static hit test that picks the nearest touching entity. defaultIsHitting gathers entities
 * within Mover.distanceToGetOtherEntityWithin and drops players, bullets, items and EntityPoSide.
 * It searches non-Mover entities first and, only if none touches, searches again with Movers
 * included. A touch is any overlapping capsule pair, and nearness is the squared distance between
 * positions.
 */
package org.ixsavan.trap.po_1502.entity.mover;

import java.util.List;

import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.EntityPoSide;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

public class MoverBullet extends Mover{
  protected static MapSprite snowBall = new MapSprite("main/resources/snowball.png", 30, 30, 0, 0, 30, 30);

  protected float speed;

  protected float damage;

  protected byte interval;

  /**
   * プレイヤーのキャラが消す。雪玉などの通常の飛び道具
   * <p>
   * プレイヤーのキャラが消さないもの　→　アイスなど
   * </p>
   */
  public final boolean isRemovedByEnemyBullet;

  /**
   * Multiplier used by getDamage(true); the five-argument constructor passes 1, so a boss takes
   * normal damage unless a ratio is given.
   */
  protected float bossDamageRatio;

  public MoverBullet(Stage stage, float speed, float damage, byte interval, boolean isRemovedByEnemyBullet){
    this(stage, speed, damage, interval, isRemovedByEnemyBullet, 1f);
  }

  public MoverBullet(Stage stage, float speed, float damage, byte interval, boolean isRemovedByEnemyBullet, float bossDamageRatio){
    super(stage);

    this.speed = speed;
    this.damage = damage;
    this.interval = interval;
    this.isRemovedByEnemyBullet = isRemovedByEnemyBullet;
    this.bossDamageRatio = bossDamageRatio;
  }

  public float getSpeed(){
    return this.speed;
  }

  public float getDamage(){
    return this.damage;
  }

  /**
   * With isBoss true, damage is scaled by the ratio, e.g. damage 10 with ratio 0.5 gives 5.
   */
  public float getDamage(boolean isBoss){
    return isBoss ? this.damage * bossDamageRatio : this.damage;
  }

  public byte getInterval(){
    return this.interval;
  }

  @Override
  public void draw(){
  }

  /**
   * @return 移動物をマップ上に存在させ続けるか(テキスチャ等をDrawablePane上から消すかどうか)
   */
  public boolean check(){
    return true;
  }

  /**
   * メンバに対して渡された弾が当たっているかどうかを判定し、当たっていた場合は衝突したentityを返す
   * @param bullet
   * @return 当たっていなかった場合はnull
   */
  public static Entity defaultIsHitting(Mover bullet){
    // Seeding the best distance with the radius squared, 96*96=9216, rejects any touching entity
    // whose position is 96 or more from the bullet's.
    float minDistSq = square(Mover.distanceToGetOtherEntityWithin);
    Entity minDistEntity = null;
    List<Entity> nearEntityList = bullet.getOtherEntityWithinDistance(Mover.distanceToGetOtherEntityWithin);

    // player, MoverBullet, EntityPoSide, EntityItem以外のEntryを対象に
    // その中でMover以外のEntryを対象に
    for(Entity entity : nearEntityList){
      if(entity instanceof Player) continue;
      if(entity instanceof MoverBullet) continue;
      if(entity instanceof EntityItem) continue;
      if(entity instanceof EntityPoSide) continue;
      if(entity instanceof Mover) continue;

      if(hitsHitRegion(bullet, entity)){
        float distSq = distanceSquare(bullet, entity);

        if(distSq < minDistSq){
          minDistSq = distSq;
          minDistEntity = entity;
        }
      }
    }

    // Map objects win over Movers: the second pass runs only when no non-Mover entity touched the
    // bullet.
    if(minDistEntity != null){
      return minDistEntity;
    }

    // player, MoverBullet, EntityPoSide, EntityItem以外のEntryを対象に
    // 見つからなければMoverも含めて対象に
    for(Entity entity : nearEntityList){
      if(entity instanceof Player) continue;
      if(entity instanceof MoverBullet) continue;
      if(entity instanceof EntityItem) continue;
      if(entity instanceof EntityPoSide) continue;

      if(hitsHitRegion(bullet, entity)){
        float distSq = distanceSquare(bullet, entity);

        if(distSq < minDistSq){
          minDistSq = distSq;
          minDistEntity = entity;
        }
      }
    }

    // Null when neither pass finds a touch; minDistSq is still the radius bound here because the
    // first pass changed nothing.
    return minDistEntity;
  }

  /**
   * True on the first overlapping pair of capsules; an empty shape list on either side yields
   * false.
   */
  private static boolean hitsHitRegion(Mover bullet, Entity other){
    for(Capsule otherCapsule : other.shape){
      for(Capsule thisCapsule : bullet.shape){
        if(thisCapsule.isHitting(otherCapsule)) return true;
      }
    }

    return false;
  }

  private static float square(float x){
    return x * x;
  }

  private static float distanceSquare(Mover bullet, Entity other){
    return square(bullet.posX - other.posX) + square(bullet.posY - other.posY);
  }

}
