/*
 * Turns the pressed keys into one frame of player action: firing the main and sub weapons, drawing
 * snow from the map cells at the player's feet, walking and turning, pausing and toggling the map.
 * It reads and writes the Player's package-level fields directly.
 */
package org.ixsavan.trap.po_1502.entity.mover.player;

import org.ixsavan.trap.po_1502.core.Main;
import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.effect.GunEffect;
import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletSnowBall;
import org.ixsavan.trap.po_1502.lib4IO.KeyName;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.scene.Scene;
import org.ixsavan.trap.po_1502.scene.ScenePause;

class AIMoveByKey extends AI{
	Player player;
	
	static final float range = 10;
	
	public AIMoveByKey(Player player) {
		super(player);
		this.player = player;
	}
	
	public void move() {
		
		// walking is cleared on every call, so it stays 1 only on frames where a movement key
		// actually moved the player.
		player.walking = 0;
		
		if(!player.canMove()) return;
		
		//武器を攻撃
		if(--player.mainWeaponInterval < 0 && Window.key.isPressed(KeyName.CANCEL) 
				&& player.snow_ball >= BulletSnowBall.getSnowConsume()){
			// Because the decrement is the first operand, it runs on every call. Storing
			// getInterval() - 1 means an interval of 10 lets the next shot fire 10 calls later,
			// when the counter drops below zero.
			Entity snowBall = player.addEntity(BulletSnowBall.ID);
			//雪を消費
			player.snow_ball -= BulletSnowBall.getSnowConsume();
			//弾の発射レートを設定
			player.mainWeaponInterval = ((MoverBullet)snowBall).getInterval() - 1;
			//撃った時の振り向き処理
			player.shooting = 15;
			//效果画面生成
			EffectManager.add(new GunEffect(player, stage));
		}
		
		//サブ武器を攻撃
		if(player.subWeaponID != Player.SUBWEAPON_NOTHING_ID && --player.subWeaponInterval < 0 && Window.key.isPressed(KeyName.SUB)){
			
			Entity subWeapon = player.addEntity(player.subWeaponID);
			
			// If check() fails, the interval stays below zero, so the next call with the key held
			// tries again.
			if(((MoverBullet)subWeapon).check()) {
				//弾の発射レートを設定
				player.subWeaponInterval = ((MoverBullet)subWeapon).getInterval() - 1;
				
				//サブ武器の残りを反映
				player.subWeaponRemain--;
				if(player.subWeaponRemain <= 0)
					player.subWeaponID = Player.SUBWEAPON_NOTHING_ID;
				
				//撃った時の振り向き処理
				player.shooting = 15;
			}	
		}
		
		//汲み上げ
		if(Window.key.isPressed(KeyName.DECISION)) {
			for(int i = 0; i < 2; i++) {
				for(int j =0; j < 2; j++) {
					// The four samples lie range pixels either side of a point half a chip right
					// of posX and one and a half chips below posY. With chip size 32 and posX 100,
					// both columns give cell 3 (106 / 32 and 126 / 32), so one cell can be sampled
					// twice.
					int egPosX = (int) ((player.posX + stage.getChipSize() / 2 + i * range * 2 - range) / stage.getChipSize());
					int egPosY = (int) ((player.posY + 3 * stage.getChipSize() / 2 + j * range * 2 - range) / stage.getChipSize());
					int entityGive = stage.getSnowMapData().getEntity(egPosX, egPosY);
					
					int usingAmount = entityGive;
					
					// The amount taken is capped at what still fits: holding 95 of 100 beside a
					// cell of 20 takes 5 and leaves 15 in the cell.
					if(player.snow_ball + entityGive > player.SNOW_BALL_MAX)
						usingAmount = player.SNOW_BALL_MAX - player.snow_ball;
					
					player.snow_ball += usingAmount;
					entityGive -= usingAmount;
					
					if(usingAmount != 0)
						Window.playSE("main/resources/se/PoSE19.ogg");
					
					stage.getSnowMapData().setEntity(egPosX, egPosY, entityGive);
					player.vacume.generate(usingAmount);
				}
			}
		}
		
		//移動処理
		if(Window.key.isPressed(KeyName.LEFT)) {
			// While the shooting countdown runs, the keys only turn the player without moving it.
			if (player.shooting == 0) {
				player.posX -= player.moveSpeedX;
				player.walking = 1;
			}
			player.direction = Direction.LEFT;
		}else if (Window.key.isPressed(KeyName.RIGHT)) {
			if (player.shooting == 0) {
				player.posX += player.moveSpeedX;
				player.walking = 1;
			}
			player.direction = Direction.RIGHT;
		}
		if (Window.key.isPressed(KeyName.UP)) {
			if (player.shooting == 0) {
				player.posY -= player.moveSpeedY;
				player.walking = 1;
			}
			
			// Diagonals build on the direction already set. Holding only UP after facing LEFT
			// gives UPPER_LEFT on the first call and plain UP on the next.
			if (player.direction == Direction.LEFT)
				player.direction = Direction.UPPER_LEFT;
			else if (player.direction == Direction.RIGHT)
				player.direction = Direction.UPPER_RIGHT;
			else
				player.direction = Direction.UP;
		} else if (Window.key.isPressed(KeyName.DOWN)) {
			if (player.shooting == 0) {
				player.posY += player.moveSpeedY;
				player.walking = 1;
			}
			
			if (player.direction == Direction.LEFT) {
				player.direction = Direction.LOWER_LEFT;
			} else if (player.direction == Direction.RIGHT) {
				player.direction = Direction.LOWER_RIGHT;
			} else {
				player.direction = Direction.DOWN;
			}			
		}
		
		//ポーズ
		if(Window.key.onPressed(KeyName.PAUSE)) {
			Scene.changeScene(ScenePause.class);
			player.walking = 0;
			player.shooting = 0;
		}
		
		//マップ表示
		if(Window.key.onPressed(KeyName.MAP)) {
			Main.switchMapShow();
		}
		
		if(Window.key.isPressed(KeyName.CANCEL)) {
			Window.key.isPressed(KeyName.SUB);
		}
	}
	
}
