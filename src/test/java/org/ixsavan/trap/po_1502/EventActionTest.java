package org.ixsavan.trap.po_1502;

import static org.ixsavan.trap.po_1502.GameDriver.field;
import static org.ixsavan.trap.po_1502.StartTest.at;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.ixsavan.trap.po_1502.effect.Effect;
import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.event.EventAction;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.scene.Scene;
import org.ixsavan.trap.po_1502.scene.SceneStage;
import org.ixsavan.trap.po_1502.stage.Stage;
import org.junit.jupiter.api.Test;

/** The rules of one event step (the boss event is built of them), one action() a frame, on stage 1. */
class EventActionTest {
	static final String SE = "main/resources/se/PoSE22.ogg";

	@Test
	void stepRules() throws Throwable {
		GameDriver.play(game -> {
			game.newGame();
			Stage stage = ((SceneStage) Scene.getCurrentScene()).getStage();
			Player player = stage.getPlayer();
			float x = player.posX;

			// 95 at speed 10: nine frames of 10, then the tenth snaps onto the target and ends the step.
			EventAction move = new EventAction(stage);
			// The target is x + 95 at speed 10.
			move.addEntityAction(player, x + 95, player.posY, 10);
			for (int i = 0; i < 9; i++) {
				assertFalse(move.action());
			}
			assertEquals(x + 90, player.posX);
			assertTrue(move.action());
			assertEquals(x + 95, player.posX);

			// A wait of n ends its step on frame n + 2.
			EventAction wait = new EventAction(stage);
			wait.addWait(3);
			for (int i = 0; i < 4; i++) {
				assertFalse(wait.action());
			}
			assertTrue(wait.action());

			// Sounds, effects and map cells don't hold the step, and the sound and effect come once.
			Window.setSEGain(0.5f);
			// This stub effect draws nothing, and move() returns true every frame.
			Effect effect = new Effect() {
				public void draw() {}
				public boolean move() { return true; }
				public boolean SwingSupported() { return true; }
			};
			EventAction once = new EventAction(stage);
			once.addSE(SE);
			once.addEffect(null, effect, null);
			once.changeMapInfo(2, 1, 20);
			// Each call returns true, so these steps end at once. The repeated calls check that
			// nothing is played or queued twice.
			for (int i = 0; i < 3; i++) {
				assertTrue(once.action());
			}
			Map<String, ?> audio = field(Window.am, "playing_audio_map");
			// Keys of playing_audio_map start with the file path, so the prefix counts the
			// instances of this sound.
			List<String> played = audio.keySet().stream().filter(k -> k.startsWith(SE)).toList();
			assertEquals(1, played.size(), "the sound plays once");
			assertEquals(0.5f, (float) field(audio.get(played.get(0)), "gain"), "at the SE volume");
			List<?>[] queued = field(EffectManager.class, "effectsAdd");
			// Element 2 of effectsAdd is the front queue.
			assertEquals(1, queued[2].stream().filter(e -> e == effect).count(), "the effect is added once, in front");
			assertEquals(20, stage.getBackMapData().getEntity(2, 1));
		});
	}
}
