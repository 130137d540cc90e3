/*
 * Player bullet that spawns just ahead of the player, takes the player's facing and steers toward
 * a nearby enemy. The constructor builds a one-capsule hit shape, places the bullet and attaches
 * TrackingAI, then an out-of-map deletion AI. Each frame TrackingAI.move first runs hit(), which
 * locks a target and resolves collisions, then re-aims through tracking() and advances by
 * speedX/speedY. Aiming snaps to a Direction, and draw() picks the sprite cell from that
 * direction's ordinal, so the drawn frame follows the steering.
 */
package org.ixsavan.trap.po_1502.entity.mover.bullet;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.EntityPoSide;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIDeleteOutOfMap;
import org.ixsavan.trap.po_1502.entity.mover.enemy.BossEnemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyBullet;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

// 追尾弾
public class BulletTracking extends MoverBullet {
	public static final int ID = 1003;
	
	// 男の弾丸は20発ある
	public static final int numberOfBullets = 20;
	
	// 速さ
	private static final float SPEED = 10f;
	
	// ダメージ
	private static final float DAMAGE = 1.25f;
	
	// 弾の発射間隔[フレーム]
	private static final byte INTERVAL = 8;
	
	// ボスへのダメージ比率
	private static final float BOSS_DAMAGE_RATIO = 5f / 12;
	
	public BulletTracking(final Stage stage) {
		// Passes a boss damage ratio; hit() asks for the boss-adjusted value through
		// getDamage(boolean).
		super(stage, SPEED, DAMAGE, INTERVAL, true, BOSS_DAMAGE_RATIO);
		final Player player = stage.getPlayer();
		{
			final Shape shape = new Shape();
			final float radius = 10f;
			shape.add(new Capsule(this, snowBall.getW() / 2f, snowBall.getTexH() / 2, radius));
			setShape(shape);
		}
		// The spawn point is half a chip ahead on X, and a full chip ahead plus half a chip down
		// on Y; e.g. with a 32-pixel chip and direction components (0,1), posY = player.posY + 32
		// + 16.
		posX = player.posX + stage.getChipSize() * player.direction.getX() / 2f;
		posY = player.posY + stage.getChipSize() * player.direction.getY() + stage.getChipSize() / 2;
		direction = player.direction;
		// The TrackingAI constructor already calls hit(), so an enemy at the spawn point is struck
		// before the first move.
		addAI(new TrackingAI(this, direction));
		addAI(new AIDeleteOutOfMap(this));
		Window.playSE("main/resources/se/PoSE8.ogg");
	}
	
	@Override
	public void draw() {
		snowBall.setChipID(direction.ordinal());
		// Subtracting the map scroll converts world position to screen position.
		snowBall.setPos(posX - stage.getMapPosX(), posY - stage.getMapPosY());
		snowBall.setSize(stage.getChipSize(), stage.getChipSize());
		snowBall.draw();
	}
	
	// 男の弾丸の動きを担うAI
	private static class TrackingAI extends AI {
		private float speed;
		private float speedX;
		private float speedY;
		
		// 直線移動する時間
		private static final int STRAIGHT_MOVE_TIME = 1;
		
		private int timer;
		
		private Enemy target;
		
		// 前フレーム時点の座標
		private float prevEntityX;
		private float prevEntityY;
		private float prevX;
		private float prevY;
		
		// 未読状態
		private static final float UNREAD = -9999999f;
		
		public TrackingAI(final Mover mover, final Direction dir) {
			super(mover);
			this.speedX = ((MoverBullet) mover).getSpeed() * dir.getX();
			this.speedY = ((MoverBullet) mover).getSpeed() * dir.getY();
			this.speed = ((MoverBullet) mover).getSpeed();
			timer = 0;
			prevX = UNREAD;
			prevY = UNREAD;
			prevEntityX = UNREAD;
			prevEntityY = UNREAD;
			target = null;
			hit(); // 発射時に攻撃
		}
		
		@Override
		public void move() {
			hit(); // 移動しながら攻撃
			
			// ターゲットがいれば追跡する
			if (target != null) {
				// tracking() runs before the hp test, so a target killed this frame still steers
				// the bullet once more; hit() can lock a new one next frame.
				tracking(target);
				
				// HPが既に0以下の敵を対象にしないようにする
				if (target.hp <= 0) {
					target = null;
				}
			}
			
			mover.posX += speedX;
			mover.posY += speedY;
			
			// Bounds are the map size in pixels (tiles times chip size); leaving them sets hp to 0
			// here as well as through the out-of-map AI.
			if (mover.posX < 0 || mover.posX > stage.getMapWidth() * stage.getChipSize()
					|| mover.posY < 0 || mover.posY > stage.getMapHeight() * stage.getChipSize()) {
				mover.hp = 0;
			}
			
			// タイマー更新
			timer = (timer + 1) % STRAIGHT_MOVE_TIME;
		}
		
		// 攻撃処理
		private void hit() {
			// target検索範囲
			final float targetSearchRange = 96f;
			// 索敵処理
			for(final Mover entity: mover.getOtherMoverWithinDistanceCenter(targetSearchRange)) {
				// Only the first Enemy found is locked and only when none is held, so a lock lasts
				// until the target's hp drops to 0 even if closer enemies appear.
				if(target == null && entity instanceof Enemy) {
					target = (Enemy) entity;
				}
			}
			
			// 近くにいるエンティティを取得
			final float distance = 96f;
			// The loop keeps going after setting hp to 0, so several overlapping enemies can all
			// be damaged in one frame.
			for(final Entity entity: mover.getOtherEntityWithinDistance(distance)) {
				if(entity instanceof Player ||
						entity instanceof MoverBullet ||
						entity instanceof EntityItem) {
					continue; // プレイヤーもしくはプレイヤーの弾
				}
				if(!isHitting(entity)) {
					continue;
				}
				// 当たった時の処理
				if(entity instanceof Enemy) {
					final Direction attackDirection = Direction
							.getNearDirection(Math.atan2(speedY, speedX));
					((Enemy) entity).damaged(((MoverBullet) mover).getDamage(entity instanceof BossEnemy), attackDirection, true);
				} else if(entity instanceof EnemyBullet) {
					entity.hp = 0; // 敵の弾を消滅させる
				} else if(entity instanceof EntityPoSide) {
					// break leaves the loop before the hp reset below, so touching an EntityPoSide
					// leaves the bullet alive and skips the remaining nearby entities this frame.
					break; // 壁
				}
				// どのエンティティに当たっても以下は実行される
				mover.hp = 0;
			}
		}
		
		private boolean isHitting(final Entity entity) {
			for(final Capsule s1: entity.shape) {
				for(final Capsule s2: mover.shape) {
					if(s2.isHitting(s1)) {
						return true;
					}
				}
			}
			return false;
		}
		
		// ターゲットを追跡
		private void tracking(final Enemy entity) {
			if(timer == 0) {
				float deltaX = 0;
				float deltaY = 0;
				float enemyDeltaX = 0;
				float enemyDeltaY = 0;
				// 前回の座標が記録済みなら移動量を求める
				if(prevEntityX != UNREAD) {
					deltaX = mover.posX - prevX;
					deltaY = mover.posY - prevY;
					enemyDeltaX = entity.posX - prevEntityX;
					enemyDeltaY = entity.posY - prevEntityY;
				}
				
				// 相対距離
				final float relativeDistance = norm(entity.getCenterX() - mover.getCenterX(),
						entity.getCenterY() - mover.getCenterY());
				// 相対速度(引き算)
				float relativeSpeed = norm(enemyDeltaX - deltaX, enemyDeltaY - deltaY);
				if(relativeSpeed == 0) {
					relativeSpeed = 0.000001f;// 0割りを防ぐ
				}
				
				
				// かかる時間
				final float time = relativeDistance / relativeSpeed;
				// 未来座標を求める
				final float chacePointX = entity.posX + enemyDeltaX * time;
				final float chacePointY = entity.posY + enemyDeltaY * time;
				
				// 向きを設定する
				final double angle = Math.atan2(chacePointY - mover.posY, chacePointX - mover.posX);
				mover.direction = Direction.getNearDirection(angle);
				
				// 現在の座標を記憶
				prevX = mover.posX;
				prevY = mover.posY;
				prevEntityX = entity.posX;
				prevEntityY = entity.posY;
			}
			// Velocity is rebuilt from the snapped direction on every call, so speedX/speedY match
			// mover.direction while a target is held.
			speedX = (speed) * mover.direction.getX();
			speedY = (speed) * mover.direction.getY();
		}
		
		// ベクトルの長さを求める
		private static float norm(final float x, final float y) {
			return (float) Math.sqrt(x * x + y * y);
		}
	}
}
