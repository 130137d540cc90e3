/*
 * Defines the player mover: its speed, snow supply, sub weapon state, hit shape and sprite. The
 * constructor builds a hollow capsule outline for hits and registers the AIs for knockback, keys,
 * pushing, map bounds, pickup and healing. draw() picks a sprite chip from direction, walking and
 * shooting. damaged() applies a hit with invincibility, knockback and, for fire, loss of all
 * carried snow.
 */
package org.ixsavan.trap.po_1502.entity.mover.player;

import org.ixsavan.trap.po_1502.effect.DamageEffect;
import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.effect.VacumeEffect;
import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIKnockBack;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIPushed;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class Player extends Mover {
	/************************************************************
	* FIELD
	************************************************************/
	
	//プレイヤーの移動速度
	float moveSpeedX = 4.0f;
	float moveSpeedY = 4.0f;    
	
	//プレイヤーが被ダメージ時の無敵時間
	private final static int INVINCIBLE_TIME = 60;
	
	//プレイヤーが持っている雪の量
	public int snow_ball;
	public final int SNOW_BALL_MAX = 100;
	
	//プレイヤーの現在のサブ武器のID
	public static final int SUBWEAPON_NOTHING_ID = 0;
	public int subWeaponID = SUBWEAPON_NOTHING_ID;	
	/**
	 * This value only matters after a pickup sets subWeaponID and overwrites it.
	 */
	public int subWeaponRemain = 10000;
		
	//弾の発射レート(0で撃てる)
	int mainWeaponInterval = 0;
	int subWeaponInterval = 0;
	
	//プレイヤーの画像
	private MapSprite playerSprite;
	
	//プレイヤーのアニメーション用パラメータ
	int partten;
	
	//歩行中・射撃中の画像切り替えに用いる
	byte walking;
	/**
	 * walking multiplies the step frame, so 0 shows the standing chip. shooting counts down once
	 * per directionToID call and blocks movement while it is above zero.
	 */
	byte shooting;
	
	//プレイヤーの判定サイズ
	private final static float WIDTH = 28;
	private final static float HEIGHT = 60;
	
	//雪の吸い込みエフェクト
	public VacumeEffect vacume;
	
	//プレイヤーの画像とBoundingBoxにずれがある
	private float gapX;
	private float gapY;
	
	//画像上端からあたり判定上端までの補正
	public float correctY;
	/*************************************************************
	* public METHOD
	*************************************************************/
	//コンストラクタ
	public Player(Stage stage){
		super(stage);
		
		//持っている雪の量を初期化
		snow_ball = 0;

		//被ダメージ時の無敵時間
		setInvincibleTimeLength(INVINCIBLE_TIME);
		
		//プレイヤーのあたり判定（カプセル）の円の大きさ
		float circleSize = 4;
		
		//プレイヤーのあたり判定膨らみ
		float bulge = 1;
		
		//獲得画像下からのあたり判定補正用パラメータ
		gapX = 6;
		gapY = 3;
		
		correctY = 32;
		
		Shape thisShape = new Shape();
		
		// Four capsules trace the top, right, bottom and left edges of a rectangle from (gapX,
		// correctY + gapY) to (WIDTH - 1, HEIGHT - 1). Each is inset by the circle radius and the
		// bulge.
		thisShape.add(new Capsule(this,
				  gapX + circleSize + bulge, correctY + gapY + circleSize,
				  WIDTH - 1 - circleSize - bulge, correctY + gapY + circleSize , circleSize));
		
		thisShape.add(new Capsule(this,
				  WIDTH - 1 - circleSize, correctY + gapY + circleSize + bulge,
				  WIDTH - 1 - circleSize, HEIGHT - 1 - circleSize - bulge, circleSize));
		
		thisShape.add(new Capsule(this,
				  WIDTH - 1 - circleSize - bulge, HEIGHT - 1 - circleSize ,
				  gapX + circleSize + bulge, HEIGHT - 1 - circleSize, circleSize));
		
		thisShape.add(new Capsule(this,
				  gapX + circleSize, HEIGHT - 1 - circleSize - bulge,
				  gapX + circleSize, correctY + gapY + circleSize + bulge, circleSize));
	
		// The size covers only the lower HEIGHT - correctY = 28 pixels, where the hit shape lies.
		setSize(WIDTH, HEIGHT - correctY);
		setShape(thisShape);
		
		addAI(new AIKnockBack(this));
		addAI(new AIMoveByKey(this));
		addAI(new AIPushed(this));
		// The bounds clamp is registered after the key and push AIs that change the position.
		addAI(new AIMoveInScreen(this));
		addAI(new AIPickUpItem(this));
		addAI(new AIAutoHeal(this));
		
		playerSprite = new MapSprite("main/resources/girl.png", 32, 64, 0, 0, 32, 64);
		partten = 0;
		walking = 0;
		shooting = 0;
	}
	//プレイヤー画面中心X座標
	public float getCenterX() {
		return posX + WIDTH / 2;
	}
	//プレイヤー画面中心Y座標
	public float getCenterY() {
		// With correctY at 32, this is posY + 46: the middle of the hit area, not of the sprite.
		return posY + correctY + (HEIGHT - correctY) / 2;
	}
	
	public void setWalking(byte i) {
		walking = i;
	}
	
	public float getSpeed() {
		return moveSpeedX;
	}

	public void setDirection(Direction dir) {
		direction = dir;
	}
	
	//描画
	public void draw() {
		if(hasDamaged()) {
			// While damaged, the sprite is hidden for damageTimer values 0 to 2, 9 to 11 and so
			// on, and shown for 3 to 8.
			if(damageTimer / 3 % 3 == 0)
				return;
		}
		
		if (!animationStop) {
			playerSprite.setChipID(directionToID());
		}	
		// Subtracting the map scroll turns the world position into a screen position.
		playerSprite.setPos(posX - stage.getMapPosX(), posY - stage.getMapPosY());
		playerSprite.draw();
	}
	
	//向きと状態から画像のチップIDを求める
	public int directionToID() {
		
		int id = 0;
		switch(direction){
		case RIGHT:		id = 6;break;
		case LOWER_RIGHT:
		case DOWN:			
		case LOWER_LEFT: id = 4;break;
		case LEFT:		id = 2;break;
		case UPPER_LEFT:
		case UP:
		case UPPER_RIGHT: id = 0;break;						
		}
		// Each sprite row holds seven chips, and partten / 5 steps once every five calls. With
		// partten at 12, walking right gives 6 * 7 + 3 = 45 and shooting right gives 7 * 7 + 2 =
		// 51.
		partten = (partten + 1) % 30;
		if(shooting > 0) {
			shooting = (byte) (shooting > 0 ? (shooting - 1) : 0);
			return (id+1) * 7 + (partten / 5) % 3; 
		}
		return id * 7 + (partten / 5 + 1) * walking;
	}
	
	//外部からのダメージ
	public void damaged(float damage, Direction attackedDirection, boolean knockBacking) {
		damaged(damage, attackedDirection, knockBacking, false);
	}
	
	public void damagedByFire(float damage, Direction attackedDirection, boolean knockBacking) {
		damaged(damage, attackedDirection, knockBacking, true);
	}
	
	private void damaged(float damage, Direction attackedDirection, boolean knockBacking, boolean melted) {
		// Hits during invincibility are ignored. A hit restarts the invincibility and flash timers
		// and records the knockback flag and direction.
		if(!isInvincible()) {
			//ダメージ音再生
			Window.playSE("main/resources/se/PoSE10.ogg");
			
			//ダメージ処理
			hp -= damage;
			invincibleTimer = invincibleTimeLength;
			damageTimer = FLUSH_TIME_LENGTH;
			knockBack.doing = knockBacking;
			knockBack.direction = attackedDirection;
			// Fire damage melts all carried snow; the sound plays only if there was snow to lose.
			if(melted && snow_ball != 0) {
				snow_ball = 0;
				Window.playSE("main/resources/se/PoSE24.ogg");
			}
			
			//ダメージグラフィック処理
			EffectManager.add(
					new DamageEffect(posX + stage.getChipSize() / 2, posY + stage.getChipSize(),
					new float[] {1f, 0.5f, 0f, 1f}, stage));
		}
	}
}
