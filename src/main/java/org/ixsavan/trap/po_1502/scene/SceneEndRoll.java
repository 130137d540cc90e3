/*
 * Plays the ending as six images shown one after another with overlapping fades, fades out the
 * ending music during the last one, then returns to the logo scene and reinitializes the stage
 * scene. initialize must be called first: it loads the images, and move leaves for the logo as
 * soon as the list is empty. draw advances and removes the pictures, while move only reacts to how
 * many remain.
 */
package org.ixsavan.trap.po_1502.scene;

import java.util.ArrayList;

import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;

public class SceneEndRoll extends Scene {
	private static final String BGM_PATH = "main/resources/bgm/poed.ogg";
	private ArrayList<Picture> pictures = new ArrayList<Picture>();
	private int bgm_fadeout_cnt;

	public void initialize() {
		for(int i = 0; i < 6; i++) {
			pictures.add(new Picture(
					new Sprite("main/resources/endroll" + (i+1) + ".png", 0, 0, 512, 384),
					i));
		}

		bgm_fadeout_cnt = 0;
	}
	public void move() {
		//最後の一枚になったらBGMをフェードアウト
		if(pictures.size() == 1) {
			bgm_fadeout_cnt++;
			if(bgm_fadeout_cnt >= 400) {
				// Gain falls linearly from frame 400 of the last picture: at 500 it is half the
				// BGM gain, at 600 zero.
				float rate = (float)(bgm_fadeout_cnt - 400) / 200.0f;
				rate = 1.0f - rate;
				Window.am.changeSpecificBGMGain(BGM_PATH, rate * Window.getBGMGain());
			}
		}

		if(pictures.isEmpty()) {
			Scene.changeScene(SceneLogo.class);
			((SceneStage) Scene.getInstance(SceneStage.class)).initialize();
		}
	}
	public void draw() {
		ArrayList<Picture> removeList = new ArrayList<Picture>();

		for(Picture picture : pictures) {
			if(picture.draw() == true) {
				removeList.add(picture);
			}
		}

		// Removal runs after the loop because removing inside a for-each over the same list throws
		// ConcurrentModificationException.
		for(Picture remove : removeList) {
			pictures.remove(remove);
		}
	}


	private static class Picture {
		private static final int INTERVAL = 800;
		private static final int APPEARINTERVAL = 200;
		private static final int DISAPPEARINTERVAL = 200;

		private Sprite picture;
		private int timer;


		public Picture(Sprite picture, int number) {
			this.picture = picture;
			this.picture.setAlpha(255);
			// Picture n starts at -600n, so each begins fading in 600 frames after the previous
			// one, during its 200-frame fade-out.
			timer = -number * (INTERVAL - DISAPPEARINTERVAL);
		}

		//trueなら用済み
		private boolean draw() {
			//出現待機
			timer++;
			if(timer < 0) {
				return false;
			}

			if(timer > INTERVAL) {
				return true;
			}

			// For example timer 100 gives alpha 127, 300 gives 255 and 700 gives 255 - 127 = 128.
			picture.setAlpha(timer < APPEARINTERVAL ?
							timer * 255 / APPEARINTERVAL :
								(timer < INTERVAL - DISAPPEARINTERVAL ?
										255 :
											(255 - (timer - INTERVAL + APPEARINTERVAL) * 255 /  APPEARINTERVAL)));

			picture.draw();
			return false;
		}
	}
}
