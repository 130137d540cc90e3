package org.ixsavan.trap.po_1502;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.ixsavan.trap.po_1502.core.Main;
import org.ixsavan.trap.po_1502.lib4IO.IGameStructure;
import org.ixsavan.trap.po_1502.lib4IO.KeyManager;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.scene.Scene;
import org.ixsavan.trap.po_1502.scene.SceneMenu;
import org.ixsavan.trap.po_1502.scene.SceneScenario;
import org.ixsavan.trap.po_1502.scene.SceneStage;
import org.lwjgl.glfw.GLFW;

/**
 * Plays the game as core.Main starts it, through Window.init with Main's own init, move and draw,
 * on a virtual display that it starts (Xvfb on the DISPLAY the build sets). A test script runs
 * beside the game loop, one frame at a time, and presses keys through lib4IO.KeyManager's Swing
 * listener.
 */
public class GameDriver implements IGameStructure {
	public interface Script {
		void run(GameDriver game) throws Exception;
	}

	/**
	 * This Canvas serves only as the source of synthetic key events.
	 */
	private static final Canvas KEY_SOURCE = new Canvas();
	private static Process xvfb;

	private final Main main = new Main();
	/**
	 * The two semaphores take turns. A script release of gameTurn lets move() run once, and draw()
	 * then releases scriptTurn. Each round is exactly one frame.
	 */
	private final Semaphore gameTurn = new Semaphore(0);
	private final Semaphore scriptTurn = new Semaphore(0);
	private final Script script;
	/**
	 * failure and done are written on the game and script threads and read by play() on the
	 * caller's thread.
	 */
	private volatile Throwable failure;
	private volatile boolean done;
	/**
	 * onGameThread is set by the script before it releases gameTurn and read by the game after
	 * acquiring it. The semaphore orders that write before that read.
	 */
	private Runnable onGameThread;
	public int frame;

	private GameDriver(Script script) {
		this.script = script;
	}

	/** Starts the game, runs the script to its end, closes the game and rethrows any failure. */
	public static void play(Script script) throws Throwable {
		startDisplay();
		Thread dialogs = new Thread(GameDriver::dismissDialogs);
		dialogs.setDaemon(true);
		dialogs.start();
		GameDriver game = new GameDriver(script);
		Window.init(512, 384, 2.0f, "Game test", game);
		// LWJGL mode returns from init when the loop ends; Swing mode returns at once.
		while (!game.done) {
			Thread.sleep(50);
		}
		if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_SWING) {
			Window.swingWindow.halt();
			Window.swingWindow.dispose();
		}
		if (game.failure != null) {
			throw game.failure;
		}
	}

	static synchronized void startDisplay() throws Exception {
		String display = System.getenv("DISPLAY");
		// DISPLAY must be set and of the form ":N". substring(1) drops the colon, so ":99" maps to
		// /tmp/.X11-unix/X99.
		File socket = new File("/tmp/.X11-unix/X" + display.substring(1));
		// If the socket already exists, that server is reused and no new one is started.
		if (xvfb != null || socket.exists()) {
			return;
		}
		String args = System.getProperty("xvfb.args", "");
		// -terminate ends the server when the game's process, its last client, has gone; killing it
		// earlier would end that process through Xlib's fatal I/O error.
		xvfb = new ProcessBuilder(("Xvfb " + display + " -screen 0 1280x1024x24 -nolisten tcp -terminate " + args).trim().split(" "))
				.redirectErrorStream(true).redirectOutput(new File("target/xvfb" + display.substring(1) + ".log")).start();
		// This waits up to 100 x 100 ms = 10 s for the socket, and returns even if it never
		// appears.
		for (int i = 0; i < 100 && !socket.exists(); i++) {
			Thread.sleep(100);
		}
	}

	@Override
	public void init() {
		main.init();
		if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
			// GLFW's own key state can't be set from a test, so keys come through the Swing listener.
			Window.key = new KeyManager(new JFrame());
		}
		Thread scriptThread = new Thread(() -> {
			try {
				// The script first lets one frame run and waits for its draw, so the script starts
				// with the game already on screen.
				gameTurn.release();
				scriptTurn.acquire();
				script.run(this);
			} catch (Throwable t) {
				// Only the first failure is kept, so a script error does not hide an earlier one
				// from the game.
				if (failure == null) {
					failure = t;
				}
			}
			done = true;
			// This lets move() run once more, see done and close the window.
			gameTurn.release();
		});
		scriptThread.setDaemon(true);
		scriptThread.start();
	}

	/** Answers the game's message dialogs as a player would, with Return. */
	private static void dismissDialogs() {
		while (true) {
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					// Windows are disposed on the event dispatch thread.
					SwingUtilities.invokeLater(w::dispose);
				}
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	@Override
	public void move() {
		// The game loop blocks here until the script asks for a frame.
		gameTurn.acquireUninterruptibly();
		if (done) {
			if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
				GLFW.glfwSetWindowShouldClose(GLFW.glfwGetCurrentContext(), true);
			} else {
				Window.swingWindow.halt();
			}
			return;
		}
		try {
			if (onGameThread != null) {
				onGameThread.run();
				// The action runs before main.move(), so its changes take effect in this same
				// frame.
				onGameThread = null;
			}
			main.move();
		} catch (Throwable t) {
			fail(t);
		}
	}

	@Override
	public void draw() {
		// Once done is set, draw() no longer releases scriptTurn. frames() relies on the done
		// check instead.
		if (done) {
			return;
		}
		try {
			main.draw();
		} catch (Throwable t) {
			fail(t);
		}
		frame++;
		scriptTurn.release();
	}

	private void fail(Throwable t) {
		failure = t;
		done = true;
		// This wakes a script waiting in frames(), which then sees done and throws with this
		// failure as the cause.
		scriptTurn.release();
	}

	/** Lets the game run n frames. */
	public void frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			if (done) {
				throw new IllegalStateException("the game loop has ended", failure);
			}
			gameTurn.release();
			scriptTurn.acquire();
		}
	}

	/** Runs the action on the game's thread, where OpenGL may be called, then the frame. */
	public void onGameThread(Runnable action) throws InterruptedException {
		onGameThread = action;
		frames(1);
	}

	/** Runs frames until the condition holds; fails after max frames. */
	public void until(BooleanSupplier condition, int max, String what) throws InterruptedException {
		for (int i = 0; i < max; i++) {
			// The condition is checked before each frame, so a condition that already holds costs
			// no frame, and max = 0 fails at once.
			if (condition.getAsBoolean()) {
				return;
			}
			frames(1);
		}
		throw new AssertionError("not within " + max + " frames: " + what);
	}

	public void keyDown(int keyCode) {
		Window.key.keyPressed(new KeyEvent(KEY_SOURCE, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	public void keyUp(int keyCode) {
		Window.key.keyReleased(new KeyEvent(KEY_SOURCE, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	/** Waits for the title menu, then lets its key wait run out. */
	public void titleMenu() throws InterruptedException {
		until(() -> Scene.getCurrentScene() instanceof SceneMenu, 200, "the title menu");
		frames(40);
	}

	/** From the title menu, New game, the prologue skipped with the sub key, into stage 1. */
	public void newGame() throws InterruptedException {
		titleMenu();
		press(KeyEvent.VK_Z);
		until(() -> Scene.getCurrentScene() instanceof SceneScenario, 80, "the prologue");
		press(KeyEvent.VK_C);
		until(() -> Scene.getCurrentScene() instanceof SceneStage, 300, "stage 1 after the scene change");
	}

	/** Holds a key for n frames, then lets it go for one. */
	public void hold(int keyCode, int n) throws InterruptedException {
		keyDown(keyCode);
		frames(n);
		keyUp(keyCode);
		frames(1);
	}

	public void press(int keyCode) throws InterruptedException {
		// A press takes 3 frames: the key is down for 2 and up for 1.
		hold(keyCode, 2);
	}

	/** Reads a private field of the game, for what the game shows but keeps to itself. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		// A Class as owner reads a static field. The search walks superclasses and rethrows
		// NoSuchFieldException once it passes Object.
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		while (true) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner instanceof Class ? null : owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) {
					throw e;
				}
			}
		}
	}
}
