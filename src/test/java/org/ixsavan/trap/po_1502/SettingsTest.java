/*
 * Drives the running game with key presses to check the help pages and the Settings scene. It
 * reads results back through reflection on private fields, the OpenAL gain on each playing source
 * and the GLFW window size. gains collects every playing sound's gain, and effectsAt uses it to
 * check only the sound-effect entries. The single test is one ordered path: help, title Settings,
 * Default, Return, then a new game whose pause menu reopens Settings. Each step relies on the
 * scene, cursor and settings that the earlier steps left behind.
 */
package org.ixsavan.trap.po_1502;

import static java.awt.event.KeyEvent.VK_C;
import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static java.awt.event.KeyEvent.VK_SPACE;
import static java.awt.event.KeyEvent.VK_UP;
import static java.awt.event.KeyEvent.VK_X;
import static java.awt.event.KeyEvent.VK_Z;
import static org.ixsavan.trap.po_1502.GameDriver.field;
import static org.ixsavan.trap.po_1502.StartTest.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.ixsavan.trap.po_1502.core.Difficulty;
import org.ixsavan.trap.po_1502.core.Main;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.scene.Scene;
import org.ixsavan.trap.po_1502.scene.SceneExplanation;
import org.ixsavan.trap.po_1502.scene.SceneMenu;
import org.ixsavan.trap.po_1502.scene.ScenePause;
import org.ixsavan.trap.po_1502.scene.SceneScenario;
import org.ixsavan.trap.po_1502.scene.SceneSetting;
import org.ixsavan.trap.po_1502.scene.SceneStage;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.openal.AL10;

/**
 * Jobs 8 and 9: the help pages; Settings from the title (volumes, difficulty, effect, size,
 * Default, Return) and from the pause menu, whose difficulty then sets the auto-heal in play. The
 * key config page is KeyManagerTest's: its GLFW polling can't be driven from a test.
 */
class SettingsTest {
	/**
	 * Key under which the title music sits in the audio manager's playing map; the volume checks
	 * look its gain up directly.
	 */
	static final String TITLE = "main/resources/bgm/title.ogg";

	/** The gain OpenAL gives each playing sound, by its key ("___n" ends a sound effect's). */
	static Map<String, Float> gains() throws ReflectiveOperationException {
		// The map's values are only read through their private source field, so their type is left
		// as a wildcard.
		Map<String, ?> audio = field(Window.am, "playing_audio_map");
		Map<String, Float> gains = new HashMap<>();
		for (Map.Entry<String, ?> e : audio.entrySet()) {
			int source = field(e.getValue(), "source");
			// Asks OpenAL for the gain actually set on the source, so the checks see what a gauge
			// change reached on live sounds.
			gains.put(e.getKey(), AL10.alGetSourcef(source, AL10.AL_GAIN));
		}
		return gains;
	}

	/**
	 * True only when at least one sound-effect key (one containing "___") is playing and all of
	 * them are within 1e-6 of gain. Without the first check, no playing effect would pass, because
	 * allMatch is true on an empty stream.
	 */
	static boolean effectsAt(float gain) throws ReflectiveOperationException {
		Map<String, Float> gains = gains();
		return gains.keySet().stream().anyMatch(k -> k.contains("___"))
				&& gains.entrySet().stream().filter(e -> e.getKey().contains("___")).allMatch(e -> Math.abs(e.getValue() - gain) < 1e-6f);
	}

	/** Lets the menu's key wait run out, then presses. */
	static void step(GameDriver game, int key) throws InterruptedException {
		game.frames(10);
		game.press(key);
	}

	static int windowWidth() throws ReflectiveOperationException {
		int[] w = new int[1], h = new int[1];
		// window_id is read as a static field of Window and passed as the GLFW handle; only the
		// width is returned.
		GLFW.glfwGetWindowSize((long) field(Window.class, "window_id"), w, h);
		return w[0];
	}

	@Test
	void explanationPagesAndSettingsFromTitleAndPause() throws Throwable {
		GameDriver.play(game -> {
			game.titleMenu();
			game.press(VK_DOWN);
			game.press(VK_Z);
			game.until(() -> at(SceneExplanation.class), 80, "Explanation");
			Object help = Scene.getCurrentScene();
			// Expects pages 1, 2, 2 from a cursor at 0: the third press shows that paging stops at
			// the last page instead of wrapping.
			for (int page : new int[] {1, 2, 2}) {
				step(game, VK_RIGHT);
				assertEquals(page, (int) field(help, "cursolNumber"), "Right pages on, up to the third");
			}
			step(game, VK_LEFT);
			assertEquals(1, (int) field(help, "cursolNumber"));
			step(game, VK_X);
			assertTrue(at(SceneMenu.class), "cancel returns to the title");

			step(game, VK_DOWN);
			game.press(VK_Z);
			game.until(() -> at(SceneSetting.class), 80, "Settings");
			Object settings = Scene.getCurrentScene();
			// No wait before this press; the assertion shows the BGM gain is already at 1.0 and a
			// right press keeps it there.
			game.press(VK_RIGHT);
			assertEquals(1.0f, Window.getBGMGain(), "the gauge stops at full");
			step(game, VK_LEFT);
			step(game, VK_LEFT);
			// Two left steps take 1.0 to 0.9, so each step is 0.05, the same step the SE check
			// below expects.
			assertEquals(0.9f, gains().get(TITLE), 1e-6f, "two steps down lower the playing title music");
			assertTrue(effectsAt(1.0f), "the BGM gauge leaves sound effects alone");
			step(game, VK_DOWN);
			step(game, VK_LEFT);
			// One step on the SE row gives 0.95; the press plays an effect itself, which is why
			// effectsAt finds an entry at all.
			assertTrue(effectsAt(0.95f), "the SE gauge sets playing effects and the one it plays");
			assertEquals(0.9f, gains().get(TITLE), 1e-6f);

			step(game, VK_DOWN);
			// From the default NORMAL (restored by Default below), one right step gives HARD.
			step(game, VK_RIGHT);
			assertEquals(Difficulty.HARD, Main.getDifficulty());
			step(game, VK_DOWN);
			step(game, VK_RIGHT);
			// effectMode is true at default, so one right step turns it off.
			assertFalse((boolean) field(settings, "effectMode"));
			step(game, VK_DOWN);
			step(game, VK_RIGHT);
			assertEquals(1536, windowWidth(), "size 3");
			step(game, VK_LEFT);
			assertEquals(1024, windowWidth(), "size 2");

			// After the size row, two downs skip one row to reach Default.
			step(game, VK_DOWN);
			step(game, VK_DOWN);
			step(game, VK_Z);
			assertEquals(1.0f, gains().get(TITLE), 1e-6f, "Default restores the volumes");
			assertEquals(1.0f, Window.getSEGain(), 1e-6f);
			assertEquals(Difficulty.NORMAL, Main.getDifficulty());
			assertTrue((boolean) field(settings, "effectMode"));
			step(game, VK_DOWN);
			step(game, VK_Z);
			assertTrue(at(SceneMenu.class), "Return goes back to the title");

			// The cursor stays on the Settings entry after Return, so two ups bring it to New
			// game.
			step(game, VK_UP);
			step(game, VK_UP);
			game.press(VK_Z);
			game.until(() -> at(SceneScenario.class), 80, "the prologue");
			game.press(VK_C);
			game.until(() -> at(SceneStage.class), 300, "stage 1");
			game.frames(100); // the scene change uncovers the stage
			// Space opens the pause menu; one down and Z pick its Settings entry.
			game.press(VK_SPACE);
			step(game, VK_DOWN);
			step(game, VK_Z);
			game.until(() -> at(SceneSetting.class), 60, "Settings from the pause menu");
			step(game, VK_DOWN);
			step(game, VK_DOWN);
			// Two downs from row 0 reach difficulty, and one left from NORMAL gives EASY.
			step(game, VK_LEFT);
			assertEquals(Difficulty.EASY, Main.getDifficulty());
			// Five downs take the cursor from difficulty to Return, the same row the title run
			// reached.
			for (int i = 0; i < 5; i++) {
				step(game, VK_DOWN);
			}
			game.frames(10);
			// Z is held for ten frames, not just pressed, so the check shows the pause menu does
			// not act on a key still down when it opens.
			game.hold(VK_Z, 10);
			game.frames(60);
			assertTrue(at(ScenePause.class), "Return goes back to the pause menu, which the held key doesn't leave");
			game.press(VK_SPACE);

			Player player = ((SceneStage) Scene.getCurrentScene()).getStage().getPlayer();
			// Infinite invincibility keeps damage from changing hp, and half of maxHp leaves room
			// to heal without reaching the cap.
			player.invincibleInfinity = true;
			player.hp = player.maxHp / 2;
			float hp = player.hp;
			game.frames(20);
			// Twenty frames at 0.0015 per frame add 0.03 to the half hp.
			assertEquals(hp + 20 * 0.0015f, player.hp, 1e-4f, "easy heals three times as fast as normal");
		});
	}
}
