/*
 * Draws the game-over screen over the stage, fading in its background and title, and after a delay
 * lets the player pick retrying the stage (Up) or returning to the menu (Down). When
 * Window.GL20_flag is set, confirming first runs a SceneChangeEffet to its end and only then
 * switches scenes; otherwise it switches at once. Either way the alphas, delay counter and cursor
 * are reset so the next game over starts from the beginning.
 */
package org.ixsavan.trap.po_1502.scene;

import org.ixsavan.trap.po_1502.effect.SceneChangeEffet;
import org.ixsavan.trap.po_1502.lib4IO.KeyName;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;

public class SceneGameOver extends Scene {
	private static Sprite gameOverBack = new Sprite("main/resources/overbackground.png", 0, 0, true);
	private static Sprite gameOverImage = new Sprite("main/resources/overImage.png", 0, 0, 384, 56, true);
	/**
	 * alter[button][state]: button 0 retries, 1 goes to the menu; state 0 is the normal image, 1
	 * the highlighted one.
	 */
	private static Sprite[][] alter = new Sprite[2][2];
	private int wait;
	private byte cursol;
	private SceneChangeEffet effect;
	private boolean effectFlag = false;

	public SceneGameOver() {
		alter[0][0] = new Sprite("main/resources/overdefaultbutton1.png", 0, 0, true);
		alter[0][1] = new Sprite("main/resources/overhoverbutton1.png", 0, 0, true);
		alter[1][0] = new Sprite("main/resources/overdefaultbutton2.png", 0, 0, true);
		alter[1][1] = new Sprite("main/resources/overhoverbutton2.png", 0, 0, true);
		gameOverImage.setPos(256.0f - gameOverImage.getW() / 2.0f, 81.0f - gameOverImage.getH() / 2.0f);
		// All four buttons are centred on x 256 using the first button's texture size, the retry
		// pair at y 192 and the menu pair at y 272.
		alter[0][0].setPos(256-alter[0][0].getTexW()/2, 192-alter[0][0].getTexH()/2);
		alter[0][1].setPos(256-alter[0][0].getTexW()/2, 192-alter[0][0].getTexH()/2);
		alter[1][0].setPos(256-alter[0][0].getTexW()/2, 272-alter[0][0].getTexH()/2);
		alter[1][1].setPos(256-alter[0][0].getTexW()/2, 272-alter[0][0].getTexH()/2);
		gameOverBack.setAlpha(0);
		gameOverImage.setAlpha(0);
		wait = 0;
		cursol = 0;
		effect = new SceneChangeEffet();
	}

	@Override
	public void move() {
		if(effectFlag) {
			// effect.move() returning false marks the transition as finished; input is ignored
			// until then.
			if(effect.move() == false) {
				if(cursol == 0) {
					Scene.changeScene(SceneStage.class);
					((SceneStage) Scene.getCurrentScene()).resetMap();
				}else{
					Scene.changeScene(SceneMenu.class);
				}
				gameOverBack.setAlpha(0);
				gameOverImage.setAlpha(0);
				wait = 0;
				// cursol is cleared only after it has chosen the destination above.
				cursol = 0;

				effectFlag = false;
				// A fresh effect replaces the finished one for the next game over.
				effect = new SceneChangeEffet();
			}
		} else {
			// The check sees wait before the decrement (0, -1, -2, ...), so choices open on the
			// 202nd move call, about 20 frames after draw starts showing the buttons at wait below
			// -180.
			if(wait--<-200) {
				if(Window.key.isPressed(KeyName.UP)){
					cursol = 0;
				}else if(Window.key.isPressed(KeyName.DOWN)){
					cursol = 1;
				}
				if(Window.key.onPressed(KeyName.DECISION)){
					if(Window.GL20_flag) {
						effectFlag = true;
					}else{
						if(cursol == 0){
							Scene.changeScene(SceneStage.class);
							((SceneStage) Scene.getCurrentScene()).resetMap();
						}else{
							Scene.changeScene(SceneMenu.class);
						}
						gameOverBack.setAlpha(0);
						gameOverImage.setAlpha(0);
						wait = 0;
						cursol = 0;
					}
				}
			}
		}
	}

	@Override
	public void draw(){
		//背景
		Scene.getInstance(SceneStage.class).draw();
		gameOverBack.draw();
		gameOverImage.draw();
		// Alpha rises by 1 per drawn frame, so both layers reach 255 after 255 frames.
		gameOverBack.setAlpha(gameOverBack.getAlpha() + 1);
		gameOverImage.setAlpha(gameOverImage.getAlpha() + 1);
		if(wait<-180){
			// The unselected button shows its normal image and the selected one its highlighted
			// image: with cursol 0, alter[1][0] and alter[0][1].
			alter[(cursol+1)%2][0].draw();
			alter[cursol][1].draw();
		}
		if(effectFlag) {
			effect.draw();
		}
	}
}
