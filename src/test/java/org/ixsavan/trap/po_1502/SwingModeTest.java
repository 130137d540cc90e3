package org.ixsavan.trap.po_1502;

import static java.awt.event.KeyEvent.VK_C;
import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_F4;
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static java.awt.event.KeyEvent.VK_SHIFT;
import static java.awt.event.KeyEvent.VK_SPACE;
import static java.awt.event.KeyEvent.VK_X;
import static java.awt.event.KeyEvent.VK_Z;
import static org.ixsavan.trap.po_1502.GameDriver.field;
import static org.ixsavan.trap.po_1502.StartTest.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.concurrent.Semaphore;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletSnowBall;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.lib4IO.Texture;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.scene.Scene;
import org.ixsavan.trap.po_1502.scene.SceneGameOver;
import org.ixsavan.trap.po_1502.scene.ScenePause;
import org.ixsavan.trap.po_1502.scene.SceneScenario;
import org.ixsavan.trap.po_1502.scene.SceneSetting;
import org.ixsavan.trap.po_1502.scene.SceneStage;
import org.ixsavan.trap.po_1502.stage.Stage;
import org.junit.jupiter.api.Test;

/** Job 11: on a display without GLX the game falls back to a Swing window and is played there. */
class SwingModeTest {
	/** What the Swing window shows from logical (x, y), w by h, once the last frame is on screen. */
	static BufferedImage shown(GameDriver game, float x, float y, float w, float h) throws Exception {
		Semaphore gameTurn = field(game, "gameTurn");
		// The game thread waits in move only after drawScreen has shown the frame.
		while (!gameTurn.hasQueuedThreads()) {
			Thread.sleep(1);
		}
		Point p = ((JPanel) field(Window.swingWindow, "swingPanel")).getLocationOnScreen();
		// Logical coordinates times SCALE give screen pixels; max(1) keeps a zero size to a
		// one-pixel capture.
		return new Robot().createScreenCapture(new Rectangle(p.x + (int) (x * Window.SCALE), p.y + (int) (y * Window.SCALE),
				Math.max(1, (int) (w * Window.SCALE)), Math.max(1, (int) (h * Window.SCALE))));
	}

	static int shown(GameDriver game, float x, float y) throws Exception {
		// The mask drops the alpha byte so results compare with plain RGB values.
		return shown(game, x, y, 0, 0).getRGB(0, 0) & 0xFFFFFF;
	}

	static boolean anyDark(BufferedImage image) {
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int c = image.getRGB(x, y);
				// A pixel counts as dark when its three channels add up to under 200 out of 765.
				if ((c >> 16 & 0xFF) + (c >> 8 & 0xFF) + (c & 0xFF) < 200) {
					return true;
				}
			}
		}
		return false;
	}

	/** The flat colour of a placeholder image. */
	static int colour(String image) {
		BufferedImage b = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		// The image is a flat colour, so one pixel drawn at the origin gives that colour.
		b.getGraphics().drawImage(Texture.getImg(image), 0, 0, null);
		return b.getRGB(0, 0) & 0xFFFFFF;
	}

	@Test
	void theGameIsPlayedInSwing() throws Throwable {
		// Xvfb's -extension argument turns GLX off, so this runs only without GLX and is skipped
		// elsewhere.
		assumeTrue(System.getProperty("xvfb.args", "").contains("-extension GLX"), "runs in the swing execution");
		GameDriver.play(game -> {
			assertEquals(Window.GraphicMode.GRAPHIC_MODE_SWING, Window.mode);
			assertFalse(Window.GL20_flag);
			game.titleMenu();
			game.press(VK_Z);
			game.until(() -> at(SceneScenario.class), 80, "the prologue after New game");
			game.frames(40);
			// The first line (y 60, font 0) is drawn black at the window's scale, nothing above it.
			assertTrue(anyDark(shown(game, 0, 60, 512, 16)), "the prologue's first line");
			assertFalse(anyDark(shown(game, 0, 0, 512, 56)), "no text above the first line");

			game.press(VK_C);
			game.until(() -> at(SceneStage.class), 5, "stage 1 after skipping the text");
			Stage stage = ((SceneStage) Scene.getCurrentScene()).getStage();
			Player player = stage.getPlayer();
			game.frames(2);
			// Sprites of the map layers go through the shrunk buffer, the UI straight to the window.
			EffectManager.clear();
			// F4 at the end of each pass moves the scale 2, 3, 1 and back to 2, covering the wrap.
			for (float scale : new float[] { 2, 3, 1, 2 }) {
				assertEquals(scale, Window.SCALE);
				// A resize has Swing repaint the panel blank; let that pass before the next frame.
				game.frames(5);
				// An empty task waits out Swing's queued events, the blank repaint among them.
				SwingUtilities.invokeAndWait(() -> { });
				game.frames(1);
				// Map scroll is subtracted to get window coordinates; +16 and +32 fall inside her
				// sprite.
				float px = player.posX - stage.getMapPosX() + 16, py = player.posY - stage.getMapPosY() + 32;
				assertEquals(colour("main/resources/girl.png"), shown(game, px, py), "the player at scale " + scale);
				assertEquals(0x99FFCC, shown(game, 15.5f, 24), "the herb counter's frame at scale " + scale);
				assertEquals(0x999999, shown(game, 75, 28), "the herb counter's inside at scale " + scale);
				game.press(VK_F4);
			}

			// Out of the no-snow base, wait for snow, suck it up and throw a snowball.
			float x0 = player.posX;
			game.keyDown(VK_RIGHT);
			// 6 * 32 is column 6, past the base.
			game.until(() -> player.posX >= 6 * 32, 40, "the player walks right");
			game.keyUp(VK_RIGHT);
			assertTrue(player.posX > x0);
			game.until(() -> stage.getSnowMapData().getEntity((int) (player.posX + 16) / 32, (int) (player.posY + 48) / 32) > 0,
					600, "snow piles up");
			game.keyDown(VK_Z);
			game.keyDown(VK_RIGHT);
			game.until(() -> player.snow_ball >= BulletSnowBall.getSnowConsume(), 200, "snow sucked into the gauge");
			game.keyUp(VK_RIGHT);
			game.keyUp(VK_Z);
			game.frames(2);
			int snow = player.snow_ball;
			game.press(VK_X);
			assertEquals(snow - BulletSnowBall.getSnowConsume(), player.snow_ball, "a snowball is thrown");
			assertTrue(stage.getEntityList().stream().anyMatch(e -> e instanceof BulletSnowBall), "the snowball flies");

			// The chest on the same row gives a sub weapon, which C fires.
			game.keyDown(VK_RIGHT);
			game.until(() -> player.subWeaponID != Player.SUBWEAPON_NOTHING_ID, 200, "a sub weapon from the chest");
			game.keyUp(VK_RIGHT);
			assertTrue(player.subWeaponID >= 1001 && player.subWeaponID <= 1006);
			int remain = player.subWeaponRemain;
			game.keyDown(VK_C);
			game.until(() -> player.subWeaponRemain < remain, 60, "the sub weapon fires");
			game.keyUp(VK_C);

			// Pause, the big map, the settings (window size) and back.
			game.press(VK_SPACE);
			assertTrue(at(ScenePause.class));
			game.hold(VK_SHIFT, 5);
			game.press(VK_DOWN);
			game.frames(10);
			game.press(VK_Z);
			game.until(() -> at(SceneSetting.class), 60, "Settings from the pause menu");
			game.hold(VK_DOWN, 30);
			// Row 4 is the window size, as in the title's Settings.
			assertEquals(4, (int) field(Scene.getCurrentScene(), "cursolNumber"));
			game.press(VK_RIGHT);
			assertEquals(3.0f, Window.SCALE);
			// 512 times scale 3 is 1536.
			assertEquals(1536, ((JPanel) field(Window.swingWindow, "swingPanel")).getWidth());
			game.frames(10);
			game.press(VK_LEFT);
			assertEquals(2.0f, Window.SCALE);
			game.frames(10);
			game.press(VK_X);
			game.until(() -> at(ScenePause.class), 5, "back to the pause menu");
			game.press(VK_SPACE);
			assertTrue(at(SceneStage.class));

			// HP below 0 (auto-heal adds a little each frame): game over, then Retry reloads the map.
			player.hp = -1;
			game.until(() -> at(SceneGameOver.class), 5, "game over");
			game.frames(210);
			game.press(VK_Z);
			game.until(() -> at(SceneStage.class), 5, "Retry");
			// Retry builds a new Stage rather than reusing the one that was lost.
			assertNotSame(stage, ((SceneStage) Scene.getCurrentScene()).getStage());
			game.frames(10);
		});
	}
}
