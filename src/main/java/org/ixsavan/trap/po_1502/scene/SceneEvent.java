/*
 * Forwards each frame's move and draw to the Event given by setEvent, which must be called before
 * the first frame.
 */
package org.ixsavan.trap.po_1502.scene;

import org.ixsavan.trap.po_1502.event.Event;

public class SceneEvent extends Scene {
	private Event event;

	public void setEvent(Event event) {
		this.event = event;
	}

	@Override
	public void move() {
		event.move();
	}

	@Override
	public void draw() {
		event.draw();
	}
}
