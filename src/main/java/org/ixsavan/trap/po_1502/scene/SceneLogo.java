/*
 * Fades the logo in over 30 frames, holds it for 60 and fades it out over 30, then switches to the
 * menu and rewinds its frame counter so the sequence can play again.
 */
package org.ixsavan.trap.po_1502.scene;

import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;

public class SceneLogo extends Scene {
	private static Sprite logo;

	static {
		// The logo is sized to 80% of the window width, keeping the 1820:560 texture ratio, and
		// centred both ways, since it starts at 10% of the width.
		float texw = 1820.0f;
		float texh = 560.0f;
		float width = Window.WIDTH * 0.8f;
		float rate = width / texw;
		float height = texh * rate;
		logo = new Sprite(
							"main/resources/trap_logo.png",
							Window.WIDTH * 0.1f,
							Window.HEIGHT / 2.0f - height / 2.0f,
							width, height);
	}

	private static final int FADE_IN_TIME = 30;
	private static final int VIEW_TIME = 60;
	private static final int FADE_OUT_TIME = 30;

	private int frame = 0;

	@Override
	public void move() {
		frame++;
		if(frame > FADE_IN_TIME + VIEW_TIME + FADE_OUT_TIME) {
			frame = 0;
			Scene.changeScene(SceneMenu.class);
		}
	}

	@Override
	public void draw() {
		if(frame <= FADE_IN_TIME) {
			// For example frame 15 gives alpha 127; during the fade-out, frame 105 gives 255 - 127
			// = 128.
			logo.setAlpha((int)((float)frame / (float)FADE_IN_TIME * 255.0f));
		} else if(frame <= FADE_IN_TIME + VIEW_TIME) {
			logo.setAlpha(255);
		} else {
			logo.setAlpha(255 - (int)((float)(frame - (FADE_IN_TIME + VIEW_TIME)) / (float)FADE_OUT_TIME * 255.0f));
		}
		logo.draw();
	}
}
