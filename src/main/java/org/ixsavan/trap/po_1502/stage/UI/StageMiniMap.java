/*
 * Draws a minimap of the stage's entities as coloured squares, two pixels per map chip, over a
 * framed background in the lower-left corner. It moves to the lower-right corner while the player
 * is near the left screen edge. Stages wider than 80 chips show only an 80-chip-wide window, no
 * taller than 80, centred on the player and clamped to the map edges. drawBig draws the whole map
 * at four pixels per chip around the window centre, without the background. minimap_left and
 * minimap_top are shared state rewritten by both draw methods.
 */
package org.ixsavan.trap.po_1502.stage.UI;

import org.ixsavan.trap.po_1502.core.Main;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityHerb;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.EntityPo;
import org.ixsavan.trap.po_1502.entity.EntityPoSide;
import org.ixsavan.trap.po_1502.entity.mover.enemy.BossEnemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Utils;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class StageMiniMap {
	private Sprite UI_minimap_bg;
	
	/** マップ座標指定 */
	private int minimap_left = 32;
	/**
	 * The constructor and every draw call overwrite this starting value.
	 */
	private int minimap_top  = 256;
	/**
	 * The frame extends 8 pixels beyond the dot area on every side.
	 */
	private final int minimap_over = 8; // フレームの余白
	
	/** 透過率 */
	private final float alpha = 0.7f;
	
	/** ステージサイズ */
	private int stageWidth, stageHeight;
	
	// 巨大マップのシュリンク処理
	private boolean is_shrink_map;
	/**
	 * The window size in chips, used only when is_shrink_map is set.
	 */
	private int shrink_width, shrink_height;
	
	public StageMiniMap( Stage stage ) {
		stageWidth = stage.getEntityMapData().getWidth();
		stageHeight = stage.getEntityMapData().getHeight();
		// Only the width decides shrinking, so a 60x120 map is drawn in full, 240 pixels tall.
		is_shrink_map = stageWidth > 80;
		minimap_left = 32;
		if ( ! is_shrink_map )
		{
			// Keeps the dot area's bottom at y 352, so a 40-chip-high map gets a top of 272.
			minimap_top = 352-stageHeight*2;
			UI_minimap_bg = new Sprite( "main/resources/UI/mapframe.png" , minimap_left-minimap_over, minimap_top-minimap_over);
			UI_minimap_bg.setSize(stageWidth*2+minimap_over*2, stageHeight*2+minimap_over*2);
			// 178 out of 255 is about 0.7, matching the alpha used for the dots.
			UI_minimap_bg.setAlpha(178);
		}
		else // シュリンク処理
		{
			/** シュリンクの方法：
			 * 　　マップを80x80分だけ表示し、描画する範囲の分だけ座標をずらして描画する。
			 *         プレイヤー座標を中心とし、マップ端では範囲がマップ内に収まるように制限している
			 */
			shrink_width = 80;
			// A wide but short map keeps its own height, so 120x50 gives an 80x50 window.
			shrink_height = Math.min(stageHeight, 80);
			minimap_top = 352-shrink_height*2;
			UI_minimap_bg = new Sprite( "main/resources/UI/mapframe.png" , minimap_left-minimap_over, minimap_top-minimap_over);
			UI_minimap_bg.setSize(shrink_width*2+minimap_over*2, shrink_height*2+minimap_over*2);
			UI_minimap_bg.setAlpha(178);
		}
		// Prints the shrink decision to standard output each time a minimap is built.
		System.out.println("is shrink map? : " + is_shrink_map );
	}
	
	public void draw( Stage stage ) {
		// ミニマップが表示されていない場合は早期リターン
		if ( ! Main.isMapShow() ) return;
		// プレイヤーが画面左端に近い場合はミニマップを右側へ移す
		Player player = stage.getPlayer();
		// True when the player's screen x is less than seven chips from the left edge.
		if ( player.posX - stage.getMapPosX() < 7 * stage.getChipSize() ) {
			if (! is_shrink_map ) {
				// The right edge sits 32 pixels in from the window edge, and the bottom rises to
				// 320, 32 pixels higher than in the left-hand position.
				minimap_left = Window.WIDTH-32-stageWidth*2;
				minimap_top = 320 - stageHeight*2;
			} else {
				minimap_left = Window.WIDTH-32-shrink_width*2;
				minimap_top = 320 - shrink_height*2;
			}
		} else {			
			if (! is_shrink_map )
			{
				minimap_left = 32;
				minimap_top = 352-stageHeight*2;
			} else {
				minimap_left = 32;
				minimap_top = 352-shrink_height*2;
			}
		}

		int i, j;
		// The background follows whichever corner was chosen this frame.
		UI_minimap_bg.setPos(minimap_left-minimap_over, minimap_top-minimap_over);
		UI_minimap_bg.draw();

		if ( is_shrink_map ) {
			// The player's chip coordinates centre the window, with the row taken one below the
			// rounded value.
			int plx = Utils.round(player.posX/stage.getChipSize());
			int ply = Utils.round(player.posY/stage.getChipSize())+1;
			int range_left, range_top, range_right, range_bottom;
			// The window starts at 0 near the left edge, at stageWidth-80 near the right edge, and
			// otherwise 40 chips left of the player. With stageWidth 120, plx 100 gives 40,
			// covering chips 40 to 119, and plx 50 gives 10.
			range_left = ( plx < shrink_width/2 )?0:(plx > stageWidth-shrink_width/2)?stageWidth-shrink_width:plx - shrink_width/2;
			// Does the same vertically: with stageHeight 200, ply 190 gives 120 and ply 100 gives
			// 60.
			range_top = ( ply < shrink_height/2 )?0:(ply > stageHeight-shrink_height/2)?stageHeight-shrink_height:ply - shrink_height/2;
			range_right = range_left + shrink_width;
			range_bottom = range_top + shrink_height;
			
			// Every predrawRect call is queued between beginRect and endRect.
			Utils.beginRect();
			for ( Entity entity : stage.getEntityList() ) {
				i = Utils.round(entity.posX/stage.getChipSize());
				j = Utils.round(entity.posY/stage.getChipSize());
				// Entities outside the window are skipped, and the rest are shifted to
				// window-relative chips.
				if ( range_left <= i && i < range_right && range_top <= j && j < range_bottom )
				{
					i -= range_left;
					j -= range_top;
					// The first matching test wins, so a boss that is also an Enemy draws only the
					// larger dark-red 4x4 square.
					if ( entity instanceof BossEnemy ) {
						Utils.predrawRect(minimap_left+i*2 , minimap_top+j*2 , 4, 4, 0x99, 0x00, 0x00, alpha);
					}
					else if ( entity instanceof Enemy ) {
						Utils.predrawRect(minimap_left+i*2 , minimap_top+j*2 , 2, 2, 0xFF, 0x00, 0x00, alpha);
					}
					else if ( entity instanceof Player ) {
						// Incrementing j and then using j-1 leaves the row unchanged, while i-1
						// moves the 4x4 square one chip left. Chip (10,5) therefore draws at
						// (left+18, top+10).
						j++;
						Utils.predrawRect(minimap_left+(i-1)*2 , minimap_top+(j-1)*2 , 4, 4, 0x00, 0x99, 0xFF, alpha+0.1f);
					}
					else if ( entity instanceof EntityHerb || entity instanceof EntityItem ) {
						Utils.predrawRect(minimap_left+i*2 , minimap_top+j*2 , 2, 2, 0x00, 0xFF, 0x00, alpha);
					}
					else if ( entity instanceof EntityPo ) {
						Utils.predrawRect(minimap_left+i*2 , minimap_top+j*2 , 2, 2, 0x33, 0x33, 0x33, alpha);
					}
					else if ( entity instanceof EntityPoSide ) {
						// Po and PoSide share the same grey, and entity types not listed here are
						// not drawn.
						Utils.predrawRect(minimap_left+i*2 , minimap_top+j*2 , 2, 2, 0x33, 0x33, 0x33, alpha);
					}
				}
			}
			Utils.endRect();
		} else {
			Utils.beginRect();
			// Without shrinking, every entity is drawn and no bounds check is made.
			for ( Entity entity : stage.getEntityList() ) {
				i = Utils.round(entity.posX/stage.getChipSize());
				j = Utils.round(entity.posY/stage.getChipSize());
				if ( entity instanceof BossEnemy ) {
					Utils.predrawRect(minimap_left+i*2 , minimap_top+j*2 , 4, 4, 0x99, 0x00, 0x00, alpha);
				}
				else if ( entity instanceof Enemy ) {
					Utils.predrawRect(minimap_left+i*2 , minimap_top+j*2 , 2, 2, 0xFF, 0x00, 0x00, alpha);
				}
				else if ( entity instanceof Player ) {
					j++;
					Utils.predrawRect(minimap_left+(i-1)*2, minimap_top+(j-1)*2, 4, 4, 0x00, 0x99, 0xFF, alpha+0.1f);
				}
				else if ( entity instanceof EntityHerb || entity instanceof EntityItem ) {
					Utils.predrawRect(minimap_left+i*2 , minimap_top+j*2 , 2, 2, 0x00, 0xFF, 0x00, alpha);
				}
				else if ( entity instanceof EntityPo ) {
					Utils.predrawRect(minimap_left+i*2 , minimap_top+j*2 , 2, 2, 0x33, 0x33, 0x33, alpha);
				}
				else if ( entity instanceof EntityPoSide ) {
					Utils.predrawRect(minimap_left+i*2 , minimap_top+j*2 , 2, 2, 0x33, 0x33, 0x33, alpha);
				}

			}
			Utils.endRect();
		}
	}
	
	/** マップ全体を画面中央に拡大して表示する */
	public void drawBig( Stage stage ) {
		// At four pixels per chip the map is stageWidth*4 pixels wide, so subtracting half of that
		// centres it. A 60-chip map spans from WIDTH/2-120 to WIDTH/2+120.
		minimap_left = Window.WIDTH/2 - stageWidth * 2;
		minimap_top = Window.HEIGHT/2 - stageHeight * 2;
		
		int i, j;
		Utils.beginRect();
		for ( Entity entity : stage.getEntityList() ) {
			i = Utils.round(entity.posX/stage.getChipSize());
			j = Utils.round(entity.posY/stage.getChipSize());
			
			if ( entity instanceof BossEnemy ) {
				Utils.predrawRect(minimap_left+i*4 , minimap_top+j*4 , 8, 8, 0x99, 0x00, 0x00, alpha);
			}
			else if ( entity instanceof Enemy ) {
				Utils.predrawRect(minimap_left+i*4 , minimap_top+j*4 , 4, 4, 0xFF, 0x00, 0x00, alpha);
			}
			else if ( entity instanceof Player ) {
				j++;
				// The same player offset as in draw, doubled: one chip left is 4 pixels.
				Utils.predrawRect(minimap_left+(i-1)*4 , minimap_top+(j-1)*4 , 8, 8, 0x00, 0x99, 0xFF, alpha+0.1f);
			}
			else if ( entity instanceof EntityHerb || entity instanceof EntityItem ) {
				Utils.predrawRect(minimap_left+i*4 , minimap_top+j*4 , 4, 4, 0x00, 0xFF, 0x00, alpha);
			}
			else if ( entity instanceof EntityPo ) {
				Utils.predrawRect(minimap_left+i*4 , minimap_top+j*4 , 4, 4, 0x33, 0x33, 0x33, alpha);
			}
			else if ( entity instanceof EntityPoSide ) {
				Utils.predrawRect(minimap_left+i*4 , minimap_top+j*4 , 4, 4, 0x33, 0x33, 0x33, alpha);
			}
		}
		Utils.endRect();
	}
}
