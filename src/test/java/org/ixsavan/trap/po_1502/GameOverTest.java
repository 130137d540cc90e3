/*
 * Kills the player twice on stage 1 through damaged on the game thread. After the first death it
 * picks Retry, which must load a new Stage. After the second it moves to the other choice, which
 * must lead back to the title menu.
 */
package org.ixsavan.trap.po_1502;

import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_Z;
import static org.ixsavan.trap.po_1502.StageTest.stage;
import static org.ixsavan.trap.po_1502.StartTest.at;
import static org.ixsavan.trap.po_1502.StartTest.playing;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.scene.SceneGameOver;
import org.ixsavan.trap.po_1502.scene.SceneMenu;
import org.ixsavan.trap.po_1502.scene.SceneStage;
import org.ixsavan.trap.po_1502.stage.Stage;
import org.junit.jupiter.api.Test;

/** Job 6: HP 0 ends in the game-over screen; Retry reloads the map, the other choice the title. */
class GameOverTest {
	@Test
	void gameOverRetryAndTitle() throws Throwable {
		GameDriver.play(game -> {
			game.newGame();
			game.frames(100);

			Stage first = stage();
			// Two points of damage must take a fresh player to hp 0, as the next assert checks.
			game.onGameThread(() -> first.getPlayer().damaged(2, Direction.DOWN, false));
			game.frames(1);
			assertTrue(at(SceneGameOver.class), "HP 0 is game over");
			assertTrue(playing("main/resources/bgm/gameover.ogg"));
			// The game-over screen is left to run before any key is pressed.
			game.frames(210);
			game.press(VK_Z);
			game.until(() -> at(SceneStage.class), 200, "Retry");
			assertNotSame(first, stage(), "Retry reloads the map");
			game.frames(100);

			game.onGameThread(() -> stage().getPlayer().damaged(2, Direction.DOWN, false));
			game.frames(212);
			// Down moves the cursor from Retry to the second choice.
			game.press(VK_DOWN);
			game.press(VK_Z);
			game.until(() -> at(SceneMenu.class), 200, "the other choice returns to the title");
		});
	}
}
