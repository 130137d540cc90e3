/*
 * Tests KeyManager alone, without a game loop. Only the virtual display is started, so that a
 * JFrame can be created, and synthetic key events drive binding, rejection and restoring the
 * defaults.
 */
package org.ixsavan.trap.po_1502;

import static java.awt.event.KeyEvent.VK_A;
import static java.awt.event.KeyEvent.VK_B;
import static java.awt.event.KeyEvent.VK_X;
import static java.awt.event.KeyEvent.VK_Z;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

import org.ixsavan.trap.po_1502.lib4IO.KeyManager;
import org.ixsavan.trap.po_1502.lib4IO.KeyName;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.junit.jupiter.api.Test;

/**
 * The rebinding rules the key config page rests on, in Swing mode with key events (GLFW's key
 * state can't be set from a test).
 */
class KeyManagerTest {
	static final Canvas SOURCE = new Canvas();

	/**
	 * Sends one pressed or released event for the code straight to the manager's listener methods.
	 */
	static void key(KeyManager keys, int id, int code) {
		KeyEvent e = new KeyEvent(SOURCE, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		if (id == KeyEvent.KEY_PRESSED) {
			keys.keyPressed(e);
		} else {
			keys.keyReleased(e);
		}
	}

	@Test
	void heldKeyIsBoundAndNamedAndDefaultRestores() throws Exception {
		GameDriver.startDisplay();
		// The mode is set before the KeyManager is built so that it reads Swing key events.
		Window.mode = Window.GraphicMode.GRAPHIC_MODE_SWING;
		KeyManager keys = new KeyManager(new JFrame());

		key(keys, KeyEvent.KEY_PRESSED, VK_A);
		// setKey binds whichever key is held at that moment.
		keys.setKey(KeyName.DECISION);
		assertEquals("A", keys.getKeyName(KeyName.DECISION));
		key(keys, KeyEvent.KEY_RELEASED, VK_A);
		key(keys, KeyEvent.KEY_PRESSED, VK_A);
		// update must run before isPressed reflects the events.
		keys.update();
		assertTrue(keys.isPressed(KeyName.DECISION), "the new key decides");
		key(keys, KeyEvent.KEY_RELEASED, VK_A);
		key(keys, KeyEvent.KEY_PRESSED, VK_Z);
		keys.update();
		assertFalse(keys.isPressed(KeyName.DECISION), "the old one no longer does");
		key(keys, KeyEvent.KEY_RELEASED, VK_Z);

		// X is held, but it is already bound to another action, so SUB keeps C.
		key(keys, KeyEvent.KEY_PRESSED, VK_X);
		keys.setKey(KeyName.SUB);
		assertEquals("C", keys.getKeyName(KeyName.SUB), "a key bound elsewhere is not taken");
		key(keys, KeyEvent.KEY_RELEASED, VK_X);

		// Repeated presses without a release imitate auto-repeat; once the key is released nothing
		// is held, so nothing is bound.
		for (int i = 0; i < 3; i++) {
			key(keys, KeyEvent.KEY_PRESSED, VK_B); // a held key repeats
		}
		key(keys, KeyEvent.KEY_RELEASED, VK_B);
		keys.setKey(KeyName.SUB);
		assertEquals("C", keys.getKeyName(KeyName.SUB), "a released key is not bound");

		// setDefaultKey restores DECISION to Z.
		keys.setDefaultKey();
		assertEquals("Z", keys.getKeyName(KeyName.DECISION));
	}
}
