/*
 * Checks the start of the game: the logo gives way to the title menu with its music and falling
 * snow, and the Explanation and Settings entries open and cancel back. F4 cycles the window scale,
 * and New game starts the typed prologue with its own music. The helpers playing and at are
 * shared, and the other game tests use at.
 */
package org.ixsavan.trap.po_1502;

import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_F4;
import static java.awt.event.KeyEvent.VK_UP;
import static java.awt.event.KeyEvent.VK_X;
import static java.awt.event.KeyEvent.VK_Z;
import static org.ixsavan.trap.po_1502.GameDriver.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.scene.Scene;
import org.ixsavan.trap.po_1502.scene.SceneExplanation;
import org.ixsavan.trap.po_1502.scene.SceneLogo;
import org.ixsavan.trap.po_1502.scene.SceneMenu;
import org.ixsavan.trap.po_1502.scene.SceneScenario;
import org.ixsavan.trap.po_1502.scene.SceneSetting;
import org.junit.jupiter.api.Test;

/** Jobs 1, 2 and 10: start to the title menu, its entries, and F4. */
class StartTest {
	static boolean playing(String path) throws ReflectiveOperationException {
		Map<String, ?> audio = field(Window.am, "playing_audio_map");
		// Matches by prefix because a key can carry a suffix after the path, as sound effects do
		// with "___n".
		return audio.keySet().stream().anyMatch(k -> k.startsWith(path));
	}

	static boolean at(Class<? extends Scene> scene) {
		// isInstance is false for a null current scene too.
		return scene.isInstance(Scene.getCurrentScene());
	}

	@Test
	void logoThenTitleMenuWhoseEntriesOpen() throws Throwable {
		GameDriver.play(game -> {
			assertTrue(at(SceneLogo.class));
			game.until(() -> at(SceneMenu.class), 200, "the title menu after the logo");
			assertTrue(playing("main/resources/bgm/title.ogg"));
			Object menu = Scene.getCurrentScene();
			Object snow = field(menu, "effect");
			// A change in poolIdx over 40 frames shows flakes being taken from the snow effect's
			// pool.
			int firstFlake = field(snow, "poolIdx");
			game.frames(40);
			assertNotEquals(firstFlake, (int) field(snow, "poolIdx"), "snow falls on the title");

			game.press(VK_DOWN);
			assertEquals(1, (int) field(menu, "cursolNumber"));
			assertTrue(playing("main/resources/se/PoSE1.ogg"));
			game.press(VK_Z);
			game.until(() -> at(SceneExplanation.class), 80, "Explanation");
			game.frames(1); // its first frame reads no keys
			game.press(VK_X);
			game.until(() -> at(SceneMenu.class), 5, "back to the title");

			// Twelve frames let the menu's key wait run out before the next press.
			game.frames(12);
			game.press(VK_DOWN);
			game.press(VK_Z);
			game.until(() -> at(SceneSetting.class), 80, "Settings");
			game.press(VK_X);
			game.until(() -> at(SceneMenu.class), 5, "back to the title");

			game.press(VK_F4);
			// From the starting scale, the first F4 gives 3 and the next wraps round to 1.
			assertEquals(3.0f, Window.SCALE);
			game.press(VK_F4);
			assertEquals(1.0f, Window.SCALE);

			game.frames(12);
			// Holding up for 30 frames brings the cursor to New game from whichever row it was
			// left on.
			game.hold(VK_UP, 30);
			game.press(VK_Z);
			game.until(() -> at(SceneScenario.class), 80, "the prologue after New game");
			game.frames(40);
			// word is read as a static field; after 40 frames it must be at least 40.
			assertTrue((int) field(SceneScenario.class, "word") >= 40, "the prologue types out");
			assertTrue(playing("main/resources/bgm/po4.ogg"));
		});
	}
}
