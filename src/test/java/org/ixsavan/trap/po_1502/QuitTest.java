/*
 * main plays the game in a child JVM and chooses Quit from the title menu. The test starts that
 * JVM with the same java binary and class path, then requires that it ends within 60 seconds with
 * exit code 0. Its output must contain neither the "still running" line nor any "Exception".
 */
package org.ixsavan.trap.po_1502;

import static java.awt.event.KeyEvent.VK_DOWN;
import static java.awt.event.KeyEvent.VK_Z;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Job 2: Quit on the title menu ends the process. */
class QuitTest {
	/** The game in a process of its own, which chooses Quit. */
	public static void main(String[] args) throws Throwable {
		GameDriver.play(game -> {
			game.titleMenu();
			// Down is held for 40 frames to reach Quit, and 120 frames are left afterward for the
			// process to end.
			game.hold(VK_DOWN, 40);
			game.press(VK_Z);
			game.frames(120);
		});
		// This line prints only if play returns, which means Quit did not end the process.
		System.out.println("still running after Quit");
	}

	@Test
	void quitEndsTheProcess() throws Exception {
		GameDriver.startDisplay();
		File log = new File("target/quit.log");
		Process game = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), QuitTest.class.getName())
				.redirectErrorStream(true).redirectOutput(log).start();
		assertTrue(game.waitFor(60, TimeUnit.SECONDS), "the game ends");
		String out = Files.readString(log.toPath());
		assertEquals(0, game.exitValue(), out);
		// The output is attached to each assert so that a failure shows what the child printed.
		assertFalse(out.contains("still running") || out.contains("Exception"), out);
	}
}
