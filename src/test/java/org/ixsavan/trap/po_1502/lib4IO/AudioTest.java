package org.ixsavan.trap.po_1502.lib4IO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.ixsavan.trap.po_1502.GameDriver;
import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;

/**
 * The sounds of every job: how lib4IO.Audio streams a file through its two buffers, under the
 * OpenAL context that the game opens. click.ogg is 0.1 s and tune.ogg 2 s, at 8000 Hz, so one
 * buffer of 4096 samples lasts half a second.
 */
class AudioTest {
	@Test
	void soundsPlayToTheirEndAndLoopFromTheLoopEnd() throws Throwable {
		GameDriver.play(game -> {
			Audio click = new Audio("click.ogg");
			assertTrue(click.play(), "a sound shorter than one buffer plays");
			assertEquals(AL10.AL_PLAYING, AL10.alGetSourcei(click.source, AL10.AL_SOURCE_STATE));

			Audio tune = new Audio("tune.ogg");
			tune.play();
			while (true) {
				// Both counts are read before update, which can unqueue buffers.
				int queued = AL10.alGetSourcei(tune.source, AL10.AL_BUFFERS_QUEUED);
				int processed = AL10.alGetSourcei(tune.source, AL10.AL_BUFFERS_PROCESSED);
				if (!tune.update(false)) {
					assertEquals(queued, processed, "a sound ends only once every queued buffer has played");
					break;
				}
				Thread.sleep(5);
			}

			Audio bgm = new Audio("tune.ogg");
			// 10000 samples lies beyond two buffers (8192), inside the 16000 of 2 s.
			bgm.setLoop(0, 10000);
			bgm.play();
			int left;
			do {
				left = bgm.samplesLeft;
				bgm.update(true);
				Thread.sleep(5);
			} while (bgm.samplesLeft <= left);
			assertEquals(bgm.lengthSamples, bgm.samplesLeft, "the chunk that reaches the loop end is queued, and the next one starts at the loop begin");
		});
	}
}
