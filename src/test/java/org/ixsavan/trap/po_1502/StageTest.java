/*
 * Plays stage 1 from a new game by holding keys, and teleports the player onto an entity with
 * standOn where walking would be slow. It checks movement, the wall, shots, snow, chests, the
 * minimap, herbs and the change to the next text and stage. stage and first look the stage up
 * through the SceneStage instance on each call, so they follow whatever stage the scene holds. The
 * test is one ordered run whose position, snow and counters carry from step to step.
 */
package org.ixsavan.trap.po_1502;

import static java.awt.event.KeyEvent.VK_C;
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static java.awt.event.KeyEvent.VK_SHIFT;
import static java.awt.event.KeyEvent.VK_X;
import static java.awt.event.KeyEvent.VK_Z;
import static org.ixsavan.trap.po_1502.StartTest.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Stream;

import org.ixsavan.trap.po_1502.core.Main;
import org.ixsavan.trap.po_1502.effect.BulletTailEffect;
import org.ixsavan.trap.po_1502.effect.Effect;
import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityHerb;
import org.ixsavan.trap.po_1502.entity.EntityWeapon;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletPenetration;
import org.ixsavan.trap.po_1502.entity.mover.bullet.BulletSnowBall;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.scene.Scene;
import org.ixsavan.trap.po_1502.scene.SceneScenario;
import org.ixsavan.trap.po_1502.scene.SceneStage;
import org.ixsavan.trap.po_1502.stage.MapData;
import org.ixsavan.trap.po_1502.stage.Stage;
import org.junit.jupiter.api.Test;

/** Jobs 3 and 4: from New game into stage 1, play it, clear it into the next text and stage. */
class StageTest {
	static Stage stage() {
		return ((SceneStage) Scene.getInstance(SceneStage.class)).getStage();
	}

	static Entity first(Class<? extends Entity> kind) {
		// Takes the first entity of that kind in list order; orElseThrow fails the test when the
		// stage has none left.
		return stage().getEntityList().stream().filter(kind::isInstance).findFirst().orElseThrow();
	}

	static boolean tailShown() throws ReflectiveOperationException {
		ArrayList<Effect>[] effects = GameDriver.field(EffectManager.class, "effects");
		ArrayList<Effect>[] added = GameDriver.field(EffectManager.class, "effectsAdd");
		// Each field is an array of lists; flattening both finds a tail effect whether it is
		// already running or only queued to be added.
		return Stream.of(effects, added).flatMap(Arrays::stream).flatMap(ArrayList::stream).anyMatch(e -> e instanceof BulletTailEffect);
	}

	/** Puts the player's feet on the entity's cell, as walking there would. */
	static void standOn(Entity e) {
		Player p = stage().getPlayer();
		p.posX = e.posX;
		p.posY = e.posY - p.correctY;
	}

	@Test
	void newGameIntoStageOneAndThroughIt() throws Throwable {
		GameDriver.play(game -> {
			game.newGame();
			// Stage numbers count from 0, so stage 1 is 0.
			assertEquals(0, ((SceneStage) Scene.getCurrentScene()).getStageNo());
			Player player = stage().getPlayer();
			player.invincibleInfinity = true; // no enemy knocks her off the keys
			game.frames(100); // the scene change uncovers the stage

			float x = player.posX;
			game.hold(VK_RIGHT, 24);
			// 24 frames of right moves about 96 px, 4 per frame, within a tolerance of 4.
			assertEquals(x + 96, player.posX, 4, "the arrows move the player");
			game.hold(VK_LEFT, 150);
			// 150 frames is far more than the way back, so only the wall can leave her between 20
			// and 40.
			assertTrue(player.posX > 20 && player.posX < 40, "the border wall stops her: " + player.posX);
			// The sub weapon is set directly so C fires a piercing shot without a chest; one frame
			// down fires it once.
			player.subWeaponID = BulletPenetration.ID;
			game.keyDown(VK_C);
			game.frames(1);
			game.keyUp(VK_C);
			assertTrue(tailShown(), "a piercing shot draws a tail of light");
			game.frames(30);
			assertTrue(!tailShown(), "the tail ends once the shot has left the map");
			game.hold(VK_RIGHT, 48); // out of the base, onto snow

			MapData snowLayer = stage().getSnowMapData();
			// Cells are 32 px: the feet row is taken from posY + 48 and the column from posX + 16.
			int feetY = (int) ((player.posY + 48) / 32);
			// Two columns ahead of her, open ground holds depth 3; column 0 is the border wall and
			// holds 0.
			assertEquals(3, snowLayer.getEntity((int) ((player.posX + 16) / 32) + 2, feetY), "snow lies deep on open ground");
			assertEquals(0, snowLayer.getEntity(0, feetY), "and not on walls");
			game.keyDown(VK_Z);
			game.hold(VK_RIGHT, 30);
			game.keyUp(VK_Z);
			int feetX = (int) ((player.posX + 16) / 32);
			assertEquals(0, snowLayer.getEntity(feetX, feetY), "sucked up where she walked");
			int snow = player.snow_ball;
			assertTrue(snow > 0, "decision sucks up snow");
			game.hold(VK_X, 2);
			// The cost is read from BulletSnowBall, so the check holds whatever a snowball costs.
			assertEquals(snow - BulletSnowBall.getSnowConsume(), player.snow_ball, "a snowball costs snow");
			assertTrue(stage().getEntityList().stream().anyMatch(e -> e instanceof BulletSnowBall), "a snowball flies");

			standOn(first(EntityWeapon.class));
			game.frames(2);
			assertTrue(player.subWeaponID >= 1001 && player.subWeaponID <= 1006, "a chest gives a sub weapon");
			int shots = player.subWeaponRemain;
			game.hold(VK_C, 40);
			// Either a shot was spent, or the weapon ended up empty with ID 0.
			assertTrue(player.subWeaponRemain < shots || player.subWeaponID == 0, "the sub key fires it");

			// 540 frames lets snow fall back onto the cleared cell to depth 1.
			game.frames(540);
			assertEquals(1, snowLayer.getEntity(feetX, feetY), "snow falls again in time");

			// Compared with the prior state, so the check holds whether the map started shown or
			// hidden.
			boolean map = Main.isMapShow();
			game.press(VK_SHIFT);
			assertNotEquals(map, Main.isMapShow(), "Shift toggles the minimap");

			int herbs = stage().herb;
			standOn(first(EntityHerb.class));
			game.frames(2);
			assertEquals(herbs - 1, stage().herb, "a herb taken counts down");
			// Each pass puts her on the first herb in the list until the stage's count reaches 0.
			while (stage().herb > 0) {
				standOn(first(EntityHerb.class));
				game.frames(2);
			}
			game.until(() -> at(SceneScenario.class), 300, "the next text once every herb is taken");
			// scenarioNo is read as a static field; 1 is the text that follows stage 1.
			assertEquals(1, (int) GameDriver.field(SceneScenario.class, "scenarioNo"));
			game.frames(30);
			game.press(VK_C);
			// C skips that text into stage 2, numbered 1.
			game.until(() -> at(SceneStage.class), 300, "stage 2");
			assertEquals(1, ((SceneStage) Scene.getCurrentScene()).getStageNo());
		});
	}
}
