/*
 * Opens the pause menu with Space and tries its entries in order: resume, settings, retry, and
 * back to the title. It also checks that holding Shift while paused stays in the pause scene and
 * that Space resumes play. Retry must create a new Stage at index 0.
 */
package org.ixsavan.trap.po_1502;

import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_SHIFT;
import static java.awt.event.KeyEvent.VK_SPACE;
import static java.awt.event.KeyEvent.VK_X;
import static java.awt.event.KeyEvent.VK_Z;
import static org.ixsavan.trap.po_1502.StageTest.stage;
import static org.ixsavan.trap.po_1502.StartTest.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.ixsavan.trap.po_1502.scene.SceneLogo;
import org.ixsavan.trap.po_1502.scene.SceneMenu;
import org.ixsavan.trap.po_1502.scene.ScenePause;
import org.ixsavan.trap.po_1502.scene.SceneSetting;
import org.ixsavan.trap.po_1502.scene.SceneStage;
import org.ixsavan.trap.po_1502.stage.Stage;
import org.junit.jupiter.api.Test;

/** Job 5: the pause menu's four entries, the big map and space to resume. */
class PauseTest {
	/** Picks the pause menu's entry n. */
	static void choose(GameDriver game, int n) throws InterruptedException {
		// The 12 frames let the menu start taking input, each Down gets 10 frames, and the 60
		// frames after Z let the chosen scene take over.
		game.press(VK_SPACE);
		assertTrue(at(ScenePause.class));
		game.frames(12);
		for (int i = 0; i < n; i++) {
			game.press(VK_DOWN);
			game.frames(10);
		}
		game.press(VK_Z);
		game.frames(60);
	}

	@Test
	void pauseMenu() throws Throwable {
		GameDriver.play(game -> {
			game.newGame();
			game.frames(100);

			choose(game, 0);
			assertTrue(at(SceneStage.class), "Resume");

			game.press(VK_SPACE);
			// Shift is held for 5 frames while paused, and the scene must still be the pause menu.
			game.hold(VK_SHIFT, 5);
			assertTrue(at(ScenePause.class), "Shift shows the big map while paused");
			game.press(VK_SPACE);
			assertTrue(at(SceneStage.class), "space resumes");

			choose(game, 1);
			assertTrue(at(SceneSetting.class), "Settings");
			game.press(VK_X);
			assertTrue(at(ScenePause.class), "Settings returns to the pause menu");
			// Back in the pause menu, Z returns to play, as the assert shows.
			game.frames(12);
			game.press(VK_Z);
			game.frames(60);
			assertTrue(at(SceneStage.class));

			Stage before = stage();
			// The player is moved 64 px before Retry, and assertNotSame checks that a new Stage
			// object was built.
			stage().getPlayer().posX += 64;
			choose(game, 2);
			assertTrue(at(SceneStage.class), "Retry");
			assertNotSame(before, stage(), "the map is loaded afresh");
			assertEquals(0, ((SceneStage) SceneStage.getCurrentScene()).getStageNo());
			game.frames(100);

			choose(game, 3);
			// The logo may show first, so the test waits up to 10 frames for either scene, then up
			// to 200 for the menu.
			game.until(() -> at(SceneLogo.class) || at(SceneMenu.class), 10, "back to the title");
			game.until(() -> at(SceneMenu.class), 200, "the title menu");
		});
	}
}
