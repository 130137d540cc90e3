/*
 * A 20-pixel enemy projectile that travels straight and deals plain damage to the player on
 * contact. The constructor centres it on the shooter and picks its look from the shooter type: a
 * green or purple MagicEffect. When Window.GL20_flag is false, it also builds a fallback sprite,
 * which draw renders at half a map chip. ShotAI moves the ball each frame and sets its hp to 0 on
 * any capsule overlap with a filtered entity.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.effect.MagicEffect;
import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.EntityPoSide;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIDeleteOutOfMap;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class NormalSnowBall extends EnemyBullet {

	//各種アイコンのセット
	private Sprite sp;
	
	public static final int ID=10001;

	// 球のサイズ
	private static final int SIZE = 20;

	public NormalSnowBall(Stage stage, Mover mover, float attack, float speed,
			Direction dir) {

		super(stage);

		setSize(SIZE, SIZE);
		// 円形の当たり判定
		Shape thisShape = new Shape();
		// SIZE is an int, so SIZE / 2 is integer division. 20 gives radius 10 exactly, but an odd
		// size would round down.
		float radius = SIZE / 2;
		thisShape.add(new Capsule(this, radius, radius, radius));
		setShape(thisShape);

		// 発射元の中心を初期位置にする
		posX = mover.getCenterX() - radius;
		// The ball is centred on the shooter: a shooter centred at (100, 50) puts the corner at
		// (90, 40).
		posY = mover.getCenterY() - radius;

		direction = dir;
		addAI(new ShotAI(this, attack, speed, dir));
		addAI(new AIDeleteOutOfMap(this));
		
		// Only EnemyMimicryTerrian and EnemyTeleport shooters get a MagicEffect; any other shooter
		// adds none.
		if(mover instanceof EnemyMimicryTerrian){
			EffectManager.add(new MagicEffect(this, stage, MagicEffect.MagicColor.GREEN));
		}else if(mover instanceof EnemyTeleport){
			EffectManager.add(new MagicEffect(this, stage, MagicEffect.MagicColor.PURPLE));
		}
		
		if (!Window.GL20_flag) {
			String path = null;
			if(mover instanceof EnemyMimicryTerrian) {
				path = "green";
			}else if(mover instanceof EnemyTeleport ) {
				path = "purple";
			}
			// sp is created only in this branch, so draw, which tests the same flag, relies on it
			// being unchanged since construction.
			sp = new Sprite("main/resources/" + path + "Ball.png", 0, 0);
		}
	
	}

	//描画用
	@Override
	public void draw(){

		if (!Window.GL20_flag) {
			// The sprite is half a chip wide and inset by a quarter chip. With 32-pixel chips it
			// is 16 pixels square, drawn 8 pixels right of and below posX, posY.
			sp.setPos(posX - stage.getMapPosX() + stage.getChipSize() / 4,
					posY - stage.getMapPosY() + stage.getChipSize() / 4);
			sp.setSize(stage.getChipSize() / 2, stage.getChipSize() / 2);
			sp.draw();
		}
	}

	//移動用
	private static class ShotAI extends AI {

		// x方向の移動速度
		private float speedX;
		// y方向の移動速度
		private float speedY;
		private float attack;

		public ShotAI(NormalSnowBall ball, float attack, float speed, Direction dir) {

			super(ball);
			// 発射方向への速度ベクトルを計算
			speedX = speed * dir.getX();
			// The velocity is fixed here; each move adds it once, so the ball never turns.
			speedY = speed * dir.getY();
			this.attack = attack;
		}

		@Override
		public void move() {
			mover.posX += speedX;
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
							// Any overlapping capsule pair is a hit. The ball's hp drops to 0 for
							// every filtered entity it touches, player or not.
							if(thisCapsule.isHitting(otherCapsule)) {

									//ダメージを受けるやつに当たったら死ぬ
									if(entity instanceof Player) {
										Player player = (Player)entity;
										//攻撃方向を決定	
										Direction dir = Direction.getNearDirection(Math.atan2(speedY, speedX));
										// The attack direction is the Direction that
										// getNearDirection returns for the flight angle from
										// atan2, and damage goes through damaged rather than the
										// fire variant.
										player.damaged(this.attack, dir, true);
									}else if(entity instanceof MoverBullet){
										MoverBullet playerBullet = (MoverBullet)entity;
										// A bullet is cleared only when its isRemovedByEnemyBullet
										// flag is set; the snow ball is spent either way.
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
