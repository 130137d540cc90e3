/*
 * A 32-pixel enemy projectile that flies straight and burns the player. The constructor centres it
 * on the shooter, attaches ShotAI plus snow-melting and off-map deletion AIs, and registers a Fire
 * effect that does its drawing. On each frame ShotAI moves it, then checks nearby entities for
 * capsule overlap. Any hit sets the ball's hp to 0.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.effect.Fire;
import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.EntityPoSide;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIDeleteOutOfMap;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIMeltSnow;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.stage.Stage;

public class FireBall extends EnemyBullet {
	
	public static final int ID=10010;

	// 球のサイズ
	private static final float SIZE = 32;

	public FireBall(Stage stage, Mover mover, float attack, float speed,
			Direction dir) {

		super(stage);
		
		setSize(SIZE, SIZE);
		// 円形の当たり判定
		Shape thisShape = new Shape();
		float radius = SIZE / 2;
		thisShape.add(new Capsule(this, radius, radius, radius));
		setShape(thisShape);

		// 発射元の中心を初期位置にする
		posX = mover.getCenterX() - radius;
		posY = mover.getCenterY() - radius;

		direction = dir;
		addAI(new ShotAI(this, attack, speed, dir));
		addAI(new AIMeltSnow(this));
		addAI(new AIDeleteOutOfMap(this));
		
		EffectManager.add(new Fire(this, stage));
	
	}

	//描画はエフェクトに任せる
	@Override
	public void draw(){}

	//移動用
	private static class ShotAI extends AI {

		// x方向の移動速度
		private float speedX;
		// y方向の移動速度
		private float speedY;
		private float attack;

		public ShotAI(FireBall ball, float attack, float speed, Direction dir) {

			super(ball);
			// 発射方向への速度ベクトルを計算
			speedX = speed * dir.getX();
			speedY = speed * dir.getY();
			this.attack = attack;
		}

		@Override
		public void move() {
			mover.posX += speedX;
			// The ball moves before the hit test, so collisions use the new position, and only
			// entities within 96 pixels are examined.
			mover.posY += speedY;
			
			// 近くのエンティティとの当たり判定
			for (Entity entity : mover.getOtherEntityWithinDistance(96)) {

				//Player以外のMover、アイテム、EntityPoSideは無視する
				if(	((entity instanceof Player) ||
					!(entity instanceof Mover)) &&
					!(entity instanceof EntityItem) &&
					!(entity instanceof EntityPoSide)
					){
					
					for(Capsule otherCapsule : entity.shape) {
						for(Capsule thisCapsule : mover.shape) {
							// Any overlapping capsule pair counts as a hit. Every entity that
							// passes the filter ends the ball, not only the player.
							if(thisCapsule.isHitting(otherCapsule)) {

									//ダメージを受けるやつに当たったら死ぬ
									if(entity instanceof Player) {
										Player player = (Player)entity;
										//攻撃方向を決定	
										Direction dir = Direction.getNearDirection(Math.atan2(speedY, speedX));
										// The attack direction is the Direction that
										// getNearDirection returns for the ball's velocity angle.
										player.damagedByFire(this.attack, dir, true);
									}else if(entity instanceof MoverBullet){
										MoverBullet playerBullet = (MoverBullet)entity;
										// A bullet is cleared only when its isRemovedByEnemyBullet
										// flag is set; the fire ball is spent either way.
										if(playerBullet.isRemovedByEnemyBullet) {
											playerBullet.hp = 0;	
										}
									}
							
									//自分も死ぬ
									mover.hp = 0;
									
								}
							}
						}
					}
				}
			
		}
			
	}
}
