/*
 * A deprecated sprite anchored by its bottom edge at a map position. It grows to 100 pixels tall
 * with its aspect ratio kept over the first 10 moves, fades during the last tenth of its 60 moves,
 * then ends.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.stage.Stage;

@Deprecated
public class ItemTottePaaaaaEffect extends Effect {
	private static Sprite sp = new Sprite("main/resources/Paa.png", 0, 0);
	private static final int MAX_COUNT = 60;
	private int count = 0;
	private float x, y;
	private final Stage stage;

	public ItemTottePaaaaaEffect(float x, float y, Stage stage) {
		this.x = x;
		this.y = y;
		this.stage = stage;
	}

	@Override
	public void draw() {
		// Growth is quadratic: count 5 gives t 0.25 and a height of 25.
		float t = Math.min(count, 10) / 10f;
		t *= t;
 
		float size = t * 100;
		sp.setPos(x - stage.getMapPosX(), y - size - stage.getMapPosY());
		sp.setSize(size * sp.getTextureWidth() / sp.getTextureHeight(), size);
		sp.draw();

		t = count / (float) MAX_COUNT;

		// Alpha is set after drawing, so it applies to the next draw of this shared sprite. Count
		// 57 gives t 0.95 and alpha 127.
		if (t > 0.9) {
			sp.setAlpha((int) (255 * (10 - t * 10)));
		} else {
			sp.setAlpha(255);
		}

	}

	@Override
	public boolean move() {
		count++;
		// Ends on the 60th move.
		if (count < MAX_COUNT) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean SwingSupported() {
		return false;
	}

}
