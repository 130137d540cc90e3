/*
 * Draws the player's health bar just above the player. It turns the player's map position into
 * screen coordinates by subtracting the stage's scroll offset. Health is read as a fraction where
 * 1 fills the texture width. At 0.3 or below the red bar is drawn, otherwise the blue one, and the
 * frame is always drawn over it.
 */
package org.ixsavan.trap.po_1502.stage.UI;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Utils;
import org.ixsavan.trap.po_1502.stage.Stage;

public class PlayerHpGauge {
	private Sprite UI_hpgauge_frame;
	private Sprite UI_hpgauge_blue;
	private Sprite UI_hpgauge_red;
	
	public PlayerHpGauge () {
		UI_hpgauge_frame = new Sprite( "main/resources/UI/hpframe.png" , 0 , 0);
		UI_hpgauge_blue = new Sprite( "main/resources/UI/hpgauge.png" , 0 , 0);
		UI_hpgauge_red = new Sprite( "main/resources/UI/hpgauge2.png" , 0 , 0);
	}
	
	/** プレイヤーの現在のHPをプレイヤーの頭上にゲージで表示する */
	public void draw( Stage stage ) {
		// プレイヤーのHP表示
		Player player = stage.getPlayer();
		// Facing left moves the bar 3 pixels right, and facing right moves it 3 pixels left. Any
		// other direction leaves it unshifted.
		int hpgauge_diffx = 0;
		if ( player.direction == Direction.LEFT )	hpgauge_diffx = 3;
		else if ( player.direction == Direction.RIGHT )	hpgauge_diffx = -3;
		// Map position minus scroll gives the screen position, and the -10 offsets place the bar
		// up and left of the player.
		UI_hpgauge_red.setPos(player.posX-stage.getMapPosX()-10+hpgauge_diffx, player.posY-stage.getMapPosY()-10);
		UI_hpgauge_blue.setPos(player.posX-stage.getMapPosX()-10+hpgauge_diffx, player.posY-stage.getMapPosY()-10);
		UI_hpgauge_frame.setPos(player.posX-stage.getMapPosX()-10+hpgauge_diffx, player.posY-stage.getMapPosY()-10);
		if ( player.hp <= 0.3f ) {
			// The width is the texture width times the health fraction, so a 64-pixel texture at
			// 0.25 gives 16. A negative hp clamps to 0.
			int hpgauge_width = Utils.floor(UI_hpgauge_red.getTexW()*player.hp);
			if ( hpgauge_width < 0 ) hpgauge_width = 0;
			UI_hpgauge_red.setW(hpgauge_width);
			UI_hpgauge_red.draw(0, 0, hpgauge_width, UI_hpgauge_red.getTexH());
		} else {
			// This branch runs only when hp is above 0.3, so the product cannot be negative and
			// needs no clamp.
			int hpgauge_width = Utils.floor(UI_hpgauge_blue.getTexW()*player.hp);
			UI_hpgauge_blue.setW(hpgauge_width);
			UI_hpgauge_blue.draw(0, 0, hpgauge_width, UI_hpgauge_blue.getTexH());
		}
		UI_hpgauge_frame.draw();
	}
}
