/*
 * Draws a small top-left panel with a herb icon and the text "remaining/max". The remaining figure
 * is maxHerb minus the value passed to draw. The maximum is fixed at construction, and setVisible
 * can hide the panel.
 */
package org.ixsavan.trap.po_1502.stage.UI;

import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.lib4IO.Text;
import org.ixsavan.trap.po_1502.lib4IO.Utils;

public class HerbProgress {
	private MapSprite herbSprite;
	
	private int maxHerb;
	
	/**
	 * Chip index of the herb picture in the 32x32 tile sheet.
	 */
	private final int HERB_ID = 6;
	
	private boolean visible;
	
	public HerbProgress( int _maxHerb ) {
		herbSprite = new MapSprite("main/resources/MapEntityGraphics.png", 32, 32, 0, 0);
		herbSprite.setChipID( HERB_ID );
		herbSprite.setPos( 16, 16 );
		herbSprite.setSize(16, 16);
		
		maxHerb = _maxHerb;
		visible = true;
	}
	
	/** ハーブの進行度表示が見えるかどうか */
	public void setVisible( boolean _visible ) {
		visible = _visible;
	}
	
	/** ハーブの進行度を表示する */
	public void draw(int herb) {
		if ( !visible ) return;
		
		// 枠とか
		Utils.drawRect(15, 15, 65, 18, 0x99, 0xFF, 0xCC);
		Utils.drawRect(16, 16, 63, 16, 0x99, 0x99, 0x99);
		herbSprite.draw( );
		
		String herbProgressString = (maxHerb-herb) + "/" + maxHerb ;
		int space, sz;
		// The digits of the remaining figure are counted to right-align the text. Zero counts as
		// one digit, and a negative figure counts as none.
		int t = (maxHerb - herb);
		// 桁数に応じて表示位置を右へずらす
		if ( t == 0 ) {	sz = 1; }
		else { 			sz = 0; for ( ; t > 0; t /= 10 ) sz++; }
		
		// Each digit short of three shifts the text 7 pixels right, so remaining 5 gives sz 1,
		// space 2 and x 44.
		space = 3 - sz;
		Text.print(30+space*7, 14, 0 , herbProgressString);
	}
}
