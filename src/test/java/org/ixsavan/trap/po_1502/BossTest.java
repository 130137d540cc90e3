/*
 * Plays from the title through the prologue. It then jumps, on the game thread, to the last stage
 * with no herbs left, which starts the boss event. It checks the event's results, wins the fight
 * by zeroing the boss's hp whenever it can be hurt, and reads the epilogue to its end. Finally it
 * watches the end roll fade to the logo and starts a new game at stage 1. Private game state is
 * read through GameDriver.field, and the scene checks use StartTest.at and playing.
 */
package org.ixsavan.trap.po_1502;

import static java.awt.event.KeyEvent.VK_C;
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_Z;
import static org.ixsavan.trap.po_1502.GameDriver.field;
import static org.ixsavan.trap.po_1502.StartTest.at;
import static org.ixsavan.trap.po_1502.StartTest.playing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.effect.MagicEffect;
import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.mover.enemy.BossEnemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.SnowingBall;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.scene.Scene;
import org.ixsavan.trap.po_1502.scene.SceneEndRoll;
import org.ixsavan.trap.po_1502.scene.SceneEvent;
import org.ixsavan.trap.po_1502.scene.SceneLogo;
import org.ixsavan.trap.po_1502.scene.SceneScenario;
import org.ixsavan.trap.po_1502.scene.SceneStage;
import org.ixsavan.trap.po_1502.stage.Stage;
import org.junit.jupiter.api.Test;

/** Job 7: after stage 4 the boss event, the boss fight, the epilogue, the end roll and the title again. */
class BossTest {
	/**
	 * The end roll's music path, which is also its key in the audio manager's maps.
	 */
	static final String ED = "main/resources/bgm/poed.ogg";

	@Test
	void bossEventFightEpilogueEndRollThenTitle() throws Throwable {
		GameDriver.play(game -> {
			game.titleMenu();
			game.press(VK_Z);
			game.until(() -> at(SceneScenario.class), 80, "the prologue");
			// Stage 4 (index 3) is being played and its herbs are all taken.
			SceneStage scene = (SceneStage) Scene.getInstance(SceneStage.class);
			// These changes run between frames on the game thread, so they cannot race main.move.
			game.onGameThread(() -> {
				scene.changeMap(3, 0);
				SceneScenario.setScenarioNo(4);
				Scene.changeScene(SceneStage.class);
				scene.getStage().herb = 0;
			});
			game.until(() -> at(SceneEvent.class), 400, "the boss event after stage 4");
			Stage stage = scene.getStage();
			assertEquals(4, scene.getStageNo());
			Player player = stage.getPlayer();
			BossEnemy boss = stage.getBoss();
			float bossY = boss.posY, playerY = player.posY;
			// The falling ball is found as the entity of the first MagicEffect in queued list 1.
			List<?>[] effects = field(EffectManager.class, "effectsAdd");
			Entity ball = field(effects[1].stream().filter(e -> e instanceof MagicEffect).findFirst().get(), "entity");
			float ballY = ball.posY;
			Object cover = field(stage, "inEffect");
			game.frames(10);
			assertEquals(10, (int) field(cover, "count"), "effects step once a frame in the event");

			game.until(() -> at(SceneStage.class), 600, "control back after the event");
			assertEquals(bossY, boss.posY, "the boss has appeared");
			// The ball must end exactly 20 * 32 = 640 px below its position at the start of the
			// event.
			assertEquals(ballY + 20 * 32, ball.posY, "the snowing ball has fallen");
			// After the event, cells 16 to 19 must hold 13 in row 25 and 23 in row 27.
			for (int x = 16; x <= 19; x++) {
				assertEquals(13, stage.getBackMapData().getEntity(x, 25));
				assertEquals(23, stage.getBackMapData().getEntity(x, 27));
			}
			assertEquals(playerY - 4, player.posY);
			assertEquals(Direction.UP, player.direction);
			float x = player.posX;
			game.hold(VK_LEFT, 10);
			assertTrue(player.posX < x, "the arrows move the player again");

			// The fight: the boss throws snow; a hit stands for a sixth of its hp, the most one warp lets go.
			player.invincibleInfinity = true;
			game.until(() -> stage.getEntityList().stream().anyMatch(e -> e instanceof SnowingBall), 400, "the boss's snow");
			Sprite blue = field(field(stage, "uiBossHpGauge"), "UI_hpgauge_blue");
			assertEquals(300f, blue.getW());
			// Each frame the boss can be hurt, its hp is forced to 0, which the game counts as one
			// hit. The loop ends when the scene leaves SceneStage.
			while (at(SceneStage.class)) {
				if (!boss.invincibleInfinity) {
					boss.hp = 0;
				}
				game.frames(1);
				// The check pairs hp 250/3 with a 250 px gauge, the same 3 px per hp point as the
				// 300 px full gauge; the float comparison must match exactly.
				if (boss.hp == 250f / 3) {
					assertEquals(250f, blue.getW(), 0.01f, "the gauge follows the boss's hp");
				}
			}
			game.until(() -> at(SceneScenario.class), 300, "the epilogue after the boss");
			// Frames run until the scenario's word field passes 1000000, and the test fails after
			// 1500 frames.
			for (int i = 0; (int) field(SceneScenario.class, "word") <= 1000000; i++) {
				assertTrue(i < 1500, "the epilogue ends with Fin");
				game.frames(1);
			}
			game.press(VK_Z);
			assertTrue(at(SceneEndRoll.class));
			// The end roll must hold six pictures.
			assertEquals(6, ((List<?>) field(Scene.getCurrentScene(), "pictures")).size());
			assertTrue(playing(ED));
			// The placeholder track is a second long; looping it stands in for the real one.
			Map<String, Boolean> loop = field(Window.am, "is_loop_map");
			loop.put(ED, true);
			game.until(() -> at(SceneLogo.class), 4000, "the logo after the end roll");
			Map<String, ?> bgm = field(Window.am, "bgm_map");
			// By the logo the end roll track's gain must have reached 0.
			assertEquals(0f, (float) field(bgm.get(ED), "gain"), "the music has faded out");

			game.titleMenu();
			game.press(VK_Z);
			game.until(() -> at(SceneScenario.class), 80, "the prologue again");
			game.press(VK_C);
			game.until(() -> at(SceneStage.class), 200, "stage 1 again");
			// The same SceneStage instance is reused, and a new game resets it to index 0.
			assertEquals(0, scene.getStageNo());
		});
	}
}
