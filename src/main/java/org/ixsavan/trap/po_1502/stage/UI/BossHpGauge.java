/*
 * Draws the boss's health as a bar at a fixed top-left screen spot, switching from the blue bar to
 * the red bar once health falls to a third of the maximum. The constructor places all three
 * sprites at the same point once. Each draw call sizes the chosen bar to the health ratio and then
 * draws the frame over it.
 */
package org.ixsavan.trap.po_1502.stage.UI;

import org.ixsavan.trap.po_1502.entity.mover.enemy.BossEnemy;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Utils;
import org.ixsavan.trap.po_1502.stage.Stage;

public class BossHpGauge {
	private Sprite UI_hpgauge_frame;
	private Sprite UI_hpgauge_blue;
	private Sprite UI_hpgauge_red;
	private static final float GAUGE_WIDTH = 300;
	private static final float GAUGE_HEIGTH = 16;
	
	public BossHpGauge () {
		UI_hpgauge_frame = new Sprite( "main/resources/UI/hpframe.png" , 0 , 0);
		UI_hpgauge_frame.setW(GAUGE_WIDTH);
		UI_hpgauge_frame.setH(GAUGE_HEIGTH);
		UI_hpgauge_red = new Sprite( "main/resources/UI/hpgauge2.png" , 0 , 0);
		UI_hpgauge_red.setH(GAUGE_HEIGTH);
		UI_hpgauge_blue = new Sprite( "main/resources/UI/hpgauge.png" , 0 , 0);
		UI_hpgauge_blue.setH(GAUGE_HEIGTH);
		UI_hpgauge_frame.setPos(64, 16);
		UI_hpgauge_red.setPos(64, 16);
		UI_hpgauge_blue.setPos(64, 16);
	}
	
	/** ボスの現在のHPをゲージで表示する。残りHPが1/3以下なら赤ゲージ */
	public void draw( Stage stage ) {
		BossEnemy boss = stage.getBoss();
		// The crop width in texture pixels is the red texture's width scaled by hp/maxHp. A
		// negative hp gives a negative width, which the next line clamps to 0.
		int hpgauge_width = Utils.floor(UI_hpgauge_red.getTexW()*boss.hp/boss.maxHp);
		if ( hpgauge_width < 0 ) hpgauge_width = 0;
			
		// At or below one third, the red bar is used: with maxHp 90, hp 30 draws red and hp 31
		// draws blue.
		Sprite hpgauge = (boss.hp <= (boss.maxHp/3.0f))?UI_hpgauge_red:UI_hpgauge_blue;
		
		// The on-screen width scales the 300-pixel GAUGE_WIDTH by the same ratio, counting
		// negative hp as 0, so 45 of 90 gives 150.
		hpgauge.setW(GAUGE_WIDTH*Math.max(boss.hp, 0)/boss.maxHp);
		hpgauge.draw(0, 0, hpgauge_width, hpgauge.getTexH());

		// The frame is drawn last so it sits on top of the bar.
		UI_hpgauge_frame.draw();
	}
}
