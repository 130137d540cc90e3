/*
 * Draws a snow-bag icon in the top-right corner over a translucent grey box. The bag's fill rises
 * with the player's snowball count relative to SNOW_BALL_MAX. A "snow" label is always shown, and
 * "full" appears at the maximum.
 */
package org.ixsavan.trap.po_1502.stage.UI;

import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Text;
import org.ixsavan.trap.po_1502.lib4IO.Utils;

public class PlayerSnowGauge {
	private Sprite UI_snowbag_bg;
	private Sprite UI_snowbag_full;
	
	/**
	 * The fill spans the 20 rows between these two values, measured on a 32-row scale.
	 */
	private final int snowbag_top = 10;
	private final int snowbag_bottom = 30;

	public PlayerSnowGauge( ) {
		UI_snowbag_bg = new Sprite( "main/resources/UI/snowbagframe.png" , 460, 16, 32, 32);
		UI_snowbag_full = new Sprite( "main/resources/UI/snowbag_full.png" , 461, 16, 32, 32);
	}
	
	public void draw( Player player ) {
		// 雪の量表示
		Utils.drawRect(457, 5, 40, 45, 0xCC, 0xCC, 0xCC, 0.5f);
		UI_snowbag_bg.draw();
		float snowbag_rate = (float)player.snow_ball / player.SNOW_BALL_MAX;
		// For example, 5 of 10 snowballs gives a rate of 0.5 and a fill 10 pixels high.
		float snowbag_height = Utils.floor((snowbag_bottom-snowbag_top)*snowbag_rate);
		// The bottom edge stays at y 46, so the fill grows upward.
		UI_snowbag_full.setY(46 - snowbag_height);
		UI_snowbag_full.setH(snowbag_height);
		int snowbag_texW = UI_snowbag_full.getTexW(), snowbag_texH = UI_snowbag_full.getTexH();
		// The source rectangle takes the matching slice that ends at row 30 of the 32-row scale,
		// rescaled to the texture's real height.
		UI_snowbag_full.draw(0, 
							 Utils.floor(snowbag_texH*(snowbag_bottom-snowbag_height)/32), 
							 snowbag_texW, 
							 Utils.floor(snowbag_texH*(snowbag_bottom)/32.0f));
		Text.print(462, 0, 0, "snow", 0x33, 0xCC, 0xFF);
		// The exact float match holds only when snow_ball equals SNOW_BALL_MAX.
		if ( snowbag_rate == 1.0f )Text.print(463, 24, 0, "full", 0xFF, 0xFF, 0x00);
	}
}
