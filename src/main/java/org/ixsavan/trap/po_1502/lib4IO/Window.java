package org.ixsavan.trap.po_1502.lib4IO;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.swing.JOptionPane;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

/**
 * ウインドウを管理します。実行後に必ずhaltしてください<br>
 * init以前、haltの後の操作は禁止
 *
 */
@SuppressWarnings("deprecation")
public class Window {
	private static final int FPS = 60;
	private static GLFWErrorCallback errorCallback;
	private static GLFWKeyCallback keyCallback;
	private static long window_id;
	private static long alDevice;

	public static int WIDTH;
	public static int HEIGHT;
	public static float SCALE;
	public static AudioManager am;
	public static KeyManager key;
	public static enum GraphicMode {
		GRAPHIC_MODE_LWJGL,
		GRAPHIC_MODE_SWING,
	}

	private static float bgm_gain = 1.0f;
	private static float se_gain = 1.0f;
	public static IGameStructure game;

	public static SwingWindow swingWindow;
	public static Sprite nowloading;

	public static GraphicMode mode;

	public static boolean GL20_flag;//OpenGL 2.0のコンテキストでウインドウを作成できたかどうか

	/** durationは最近100回分のループにかかった時間を保存しておくためのデータ。 */
	private static final long[] durationData = new long[100];

	/** timeSumは、durationDataに保存されている時間の合計。 */
	private static long timeSum = 0;

	/** FPS_SHOW = trueとすると、FPSの平均値をコンソールに表示します。*/
	private static final boolean FPS_SHOW = false;
	//以上、FPS可視化用

	/**
	 * LWJGLを初期化し、描画用の画面を展開します。<br>
	 * また、このメソッド中でgame.init()とgame.move()が繰り返し呼び出されます。<br>
	 * @param w 画面の横幅のpixel数
	 * @param h 画面の縦幅のpixel数
	 * @param s 拡大縮小率
	 * @param title ウインドウのタイトル
	 * @param main IGameStructure型の、ゲームメインクラス
	 * @see game.move()
	 */
	public static void init(int w, int h, float s, String title, IGameStructure main) {
		WIDTH = w;
		HEIGHT = h;
		SCALE = s;
		game = main;
		mode = GraphicMode.GRAPHIC_MODE_LWJGL;
		boolean swing_flag = false;
		// glfwInit returning false is treated as failure, and the program falls back to Swing
		// without ever creating a GLFW window.
		if (!GLFW.glfwInit()) {
			mode = GraphicMode.GRAPHIC_MODE_SWING;//initに失敗したのでswingモードに変更。
		}
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			errorCallback = GLFWErrorCallback.createPrint(System.err);
			// swing_flag is always false here, so this branch never runs and the else branch
			// always performs window creation.
			if (swing_flag) {
				window_id = 0L;
				GL20_flag = false;
				mode = GraphicMode.GRAPHIC_MODE_SWING;
			} else {
				GLFW.glfwDefaultWindowHints();
				GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
				GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
				// A 2.0 context is requested first. If that fails, the hints are reset and the
				// window is created with no version hint, and GL20_flag records which of the two
				// attempts succeeded.
				GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 2);
				GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 0);
				// The window size in pixels is the logical size times SCALE, cast down. For
				// example, 640 x 480 at 1.5 gives 960 x 720.
				window_id = GLFW.glfwCreateWindow((int) (SCALE * WIDTH), (int) (SCALE * HEIGHT), title, 0L, 0L);
				if (window_id == 0L) {
					GL20_flag = false;//バージョン指定なしでウインドウ作成を再試行する。
					GLFW.glfwDefaultWindowHints();
					GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
					GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
					window_id = GLFW.glfwCreateWindow((int) (SCALE * WIDTH), (int) (SCALE * HEIGHT), title, 0L, 0L);
					if (window_id == 0L) {
						mode = GraphicMode.GRAPHIC_MODE_SWING;//再度ウインドウ作成に失敗したのでswingモードに変更。
					}
				} else {
					GL20_flag = true;
				}
			}
		}
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			System.out.println("LWJGLモードで起動しました");
			if (!GL20_flag) {
				JOptionPane.showMessageDialog(null, "OpenGLのバージョンが2.0未満です。この環境は非推奨です。");
			}
		} else if (mode == GraphicMode.GRAPHIC_MODE_SWING) {
			System.out.println("Swingモードで起動しました");
		}
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			GLFW.glfwSetErrorCallback(errorCallback);
			keyCallback = new GLFWKeyCallback() {
				@Override
				public void invoke(long window, int key, int scancode, int action, int mods) {
				}
			};
			GLFW.glfwSetKeyCallback(window_id, keyCallback);
			// The context must be made current on this thread before GL.createCapabilities,
			// Texture.init and any GL11 call. Otherwise those calls have no context to act on.
			GLFW.glfwMakeContextCurrent(window_id);
			GLFW.glfwSwapInterval(1);
			GL.createCapabilities();
			Texture.init();
			System.out.println("OpenGL Version check: " + GL11.glGetString(GL11.GL_VERSION));

			key = new KeyManager(window_id);
			// The window was created hidden (GLFW_VISIBLE GLFW_FALSE) and is shown only after the GL setup
			// and KeyManager exist.
			GLFW.glfwShowWindow(window_id);
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			GL11.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		if (mode == GraphicMode.GRAPHIC_MODE_SWING) {
			swingWindow = new SwingWindow((title + " (swing)"), game);
			Texture.init();
			key = new KeyManager(swingWindow);
		}

		// Audio is set up in both modes, after the graphics mode is fixed and before nowloading is
		// created. nowloading is drawn by loadingBegin, so the Sprite must exist before the loop
		// starts.
		alDevice = ALC10.alcOpenDevice((ByteBuffer) null);
		long alContext = ALC10.alcCreateContext(alDevice, (IntBuffer) null);
		ALC10.alcMakeContextCurrent(alContext);
		AL.createCapabilities(ALC.createCapabilities(alDevice));
		Audio.init();
		am = new AudioManager();
		nowloading = new Sprite("main/resources/nowloading.png", 0, 0);
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			// In LWJGL mode this call blocks until the window closes, and init returns only after
			// destroy has run. In Swing mode control passes to swingWindow.start.
			lwjglLoop();
		} else if (mode == GraphicMode.GRAPHIC_MODE_SWING) {
			swingWindow.start();
		}
	}

	/**
	 * Runs the loading screen, then game.init, then the frame loop. destroy in finally runs on
	 * normal exit and on any Exception thrown by the game.
	 */
	public static void lwjglLoop() {
		try {
			loadingBegin();
			Text.load_fonts();
			game.init();
			loadingEnd();
			while (isLoop()) {
				long starttime = System.nanoTime();

				beforeLoop();
				game.move();
				game.draw();
				afterLoop();

				long duration = System.nanoTime() - starttime;

				//FPS用
				timeSum -= durationData[durationData.length - 1];
				timeSum += duration;
				// Shifts samples toward the end, from the back so that no slot is overwritten
				// before it is copied. Index 0 always holds the newest duration.
				for(int i = (durationData.length - 2); i >= 0; i--) {
					durationData[i + 1] = durationData[i];
				}
				durationData[0] = duration;//durationData = [t0 t1 t2 ... ]
				//デバッグ用FPS計算
				float fps = 1000000000f * durationData.length / timeSum;
				if (FPS_SHOW) {//テスト用
					System.out.println(fps);
				}

				// Frame budget is 1e9 / 60 = 16,666,666 ns minus this frame's duration, truncated
				// to whole milliseconds below. With a 10 ms frame the sleep is 6 ms, so the loop
				// runs a little faster than 60 FPS.
				long sleeptime = (1000 * 1000 * 1000L / FPS) - duration;
				sleeptime = sleeptime / (1000 * 1000);
				// A frame that used up its whole budget still sleeps 1 ms, which yields the thread
				// every iteration. Because of this, the check that follows is always true.
				if (sleeptime <= 0) {
					sleeptime = 1;
				}

				if (sleeptime > 0) {
					try {
						Thread.sleep(sleeptime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}//whileここまで
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Window.destroy();
		}
	}

	/**
	 * ループ中かを返します。
	 * @return
	 */
	public static boolean isLoop() {
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			// In Swing mode this always returns true. Before init, mode is null, so the method
			// returns false.
			return !GLFW.glfwWindowShouldClose(window_id);
		} else if (mode == GraphicMode.GRAPHIC_MODE_SWING) {
			return true;
		}
		return false;
	}

	/**
	 * ループ開始時に実行します
	 */
	public static void beforeLoop() {
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			// key and am are updated before game.move, so the game sees this frame's input state.
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
			key.update();
			am.update();
		} else if (mode == GraphicMode.GRAPHIC_MODE_SWING) {

		} else {

		}
	}

	/**
	 * ループ終了時に実行します
	 */
	public static void afterLoop() {
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			GLFW.glfwSwapBuffers(window_id);
			// Events are polled after the swap. Close requests are therefore seen by isLoop at the
			// start of the next iteration.
			GLFW.glfwPollEvents();
		} else if (mode == GraphicMode.GRAPHIC_MODE_SWING) {

		} else {

		}
	}

	/**
	 * This ends the JVM through System.exit in both modes, so no code after a halt call runs. When
	 * mode is null it does nothing.
	 */
	public static void halt() {
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			Text.kill_fonts();
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GLFW.glfwDestroyWindow(window_id);
			if (keyCallback != null) {
				keyCallback.free();
			}
			GLFW.glfwTerminate();
			// The context is destroyed only when one is current, so a missing AL context does not
			// break shutdown.
			if (ALC10.alcGetCurrentContext() != 0L) {
				destroyAL();
			}
			if (errorCallback != null) {
				errorCallback.free();
			}
			System.exit(0);
		} else if (mode == GraphicMode.GRAPHIC_MODE_SWING) {
			swingWindow.halt();
			GLFW.glfwTerminate();
			if (ALC10.alcGetCurrentContext() != 0L) {
				destroyAL();
			}
			if (errorCallback != null) {
				errorCallback.free();
			}
			System.exit(0);
		} else {

		}
	}

	/**
	 * This is called from lwjglLoop's finally block. Unlike halt, it does not check keyCallback or
	 * the AL context for null and does not exit the JVM. Afterwards mode is null, so a later halt
	 * does nothing.
	 */
	public static void destroy() {
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GLFW.glfwDestroyWindow(window_id);
			keyCallback.free();
			GLFW.glfwTerminate();
			if (errorCallback != null) {
				errorCallback.free();
			}
			destroyAL();
			mode = null;
		} else {

		}
	}

	private static void destroyAL() {
		long alContext = ALC10.alcGetCurrentContext();
		ALC10.alcMakeContextCurrent(0L);
		ALC10.alcDestroyContext(alContext);
		ALC10.alcCloseDevice(alDevice);
	}
	/**
	 * ロード中の設定に変更します。<br>
	 */
	public static void loadingBegin() {
		// Swing needs renderSet before nowloading.draw, and drawScreen after it. LWJGL needs a
		// clear before the draw and a swap afterward to show the frame.
		if (mode == GraphicMode.GRAPHIC_MODE_SWING) {
			swingWindow.renderSet();
		}
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		}
		nowloading.draw();
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			GLFW.glfwSwapBuffers(window_id);
			GLFW.glfwPollEvents();
		}
		if (mode == GraphicMode.GRAPHIC_MODE_SWING) {
			swingWindow.drawScreen();
		}
	}

	/**
	 * ロード中の設定を初期化します。<br>
	 * LWJGLモードでは画面をクリアします。<br>
	 * ロード中の処理がすべて終わった後は、この関数を必ず呼んでください。
	 */
	public static void loadingEnd() {
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
		} else if (mode == GraphicMode.GRAPHIC_MODE_SWING) {

		}
	}

	/**
	 * Swingモードのウインドウを伸縮不可にします。<br>
	 * @param flag 伸縮不可にするかどうか
	 */
	public static void setSwingShrink(boolean flag) {
		if (mode == GraphicMode.GRAPHIC_MODE_SWING) {
			swingWindow.setShrinkFlag(flag);
		} else {
		}
	}

	/**
	 * Swingモードのウインドウが伸縮可ならfalse、伸縮不可ならtrueを返します。<br>
	 */
	public static boolean isSwingShrink() {
		if (mode == GraphicMode.GRAPHIC_MODE_SWING) {
			return swingWindow.getShrinkFlag();
		} else {
			return false;
		}
	}

	/**
	 * 描画のscaleを変更します。<br>
	 * @param scale scaleの値
	 */
	public static void resizeScale(float scale) {
		// An unchanged scale returns early, so the window and viewport are not resized again.
		if (SCALE == scale) {
			return;
		}
		SCALE = scale;
		if (mode == GraphicMode.GRAPHIC_MODE_LWJGL) {
			GLFW.glfwSetWindowSize(window_id, (int) (WIDTH * SCALE), (int) (HEIGHT * SCALE));
			// The viewport is set to the same scaled pixel size as the window, so drawing fills
			// the resized window.
			GL11.glViewport(0, 0, (int) (WIDTH * SCALE), (int) (HEIGHT * SCALE));
		} else if (mode == GraphicMode.GRAPHIC_MODE_SWING) {
			swingWindow.setSize((int) (WIDTH * SCALE), (int) (HEIGHT * SCALE));
		}
	}

	/**
	 * 事前にBGMを読み込みます。
	 * @param path
	 * @return
	 * @see IGameStructure
	 */
	public static Audio preLoadBGM(String path) {
		return am.loadBGM(path);
	}

	/**
	 * 事前にBGMをループつきで読み込みます。
	 * @param path
	 * @param loopBegin
	 * @param loopEnd
	 * @return
	 * @see IGameStructure
	 */
	public static Audio preLoadBGM(String path, int loopBegin, int loopEnd) {
		return am.loadBGM(path, loopBegin, loopEnd);
	}

	/**
	 * 事前にBGMをループつきで読み込みます。 <br>
	 * 単位は秒です。
	 * @param path
	 * @param loopBeginSec
	 * @param loopEndSec
	 * @return
	 * @see IGameStructure
	 */
	public static Audio preLoadBGMWithSec(String path, float loopBeginSec, float loopEndSec) {
		return am.loadBGMWithSec(path, loopBeginSec, loopEndSec);
	}

	/**
	 * 事前にSEを読み込みます。
	 * @param path
	 * @see IGameStructure
	 */
	public static void preLoadSE(String path) {
		am.loadSE(path);
	}

	/**
	 * 事前に画像を読み込みます。
	 * @param path
	 * @see IGameStructure
	 */
	public static void preLoadImage(String path) {
		Texture.load(path);
	}

	/**
	 * 可変長引数で複数のBGMを事前読み込みします。
	 * @param paths
	 * @see IGameStructure
	 */
	public static void preLoadBGMs(String... paths) {
		for (String path : paths) {
			preLoadBGM(path);
		}
	}

	/**
	 * 可変長引数で複数のSEを事前読み込みします。
	 * @param paths
	 * @see IGameStructure
	 */
	public static void preLoadSEs(String... paths) {
		for (String path : paths) {
			preLoadSE(path);
		}
	}

	/**
	 * 可変長引数で複数の画像を事前読み込みします。
	 * @param paths
	 * @see IGameStructure
	 */
	public static void preLoadImages(String... paths) {
		for (String path : paths) {
			preLoadImage(path);
		}
	}

	/**
	 * BGMを再生します。
	 * @param path
	 * @param isLoop
	 * @param gain
	 * @param pitch
	 * @deprecated
	 * @see IGameStructure
	 */
	@Deprecated
	public static void playBGM(String path, boolean isLoop, float gain, float pitch) {
		am.playBGM(path, isLoop, gain, pitch);
	}

	/**
	 * BGMをピッチ 1.0 で再生します。
	 * @param path
	 * @param isLoop
	 * @param gain
	 * @deprecated
	 * @see IGameStructure
	 */
	@Deprecated
	public static void playBGM(String path, boolean isLoop, float gain) {
		am.playBGM(path, isLoop, gain);
	}

	/**
	 * BGMをピッチ 1.0 、gain は前回 setBGMGain でセットされた値で再生します。
	 * @param path
	 * @param isLoop
	 * @see IGameStructure
	 */
	public static void playBGM(String path, boolean isLoop) {
		// Uses the gain last stored by setBGMGain, which is 1.0 until that is called.
		am.playBGM(path, isLoop, bgm_gain);
	}

	/**
	 * 再生中のBGMを停止します。
	 * @param path
	 * @see IGameStructure
	 */
	public static void stopBGM(String path) {
		am.stopBGM(path);
	}

	/**
	 * SEを再生します。
	 * @param path
	 * @param gain
	 * @param pitch
	 * @deprecated
	 *
	 * @see IGameStructure
	 */
	@Deprecated
	public static void playSE(String path, float gain, float pitch) {
		am.playSE(path, gain, pitch);
	}

	/**
	 * SEをピッチ 1.0 で再生します。
	 * @param path
	 * @param gain
	 * @deprecated
	 *
	 * @see IGameStructure
	 */
	@Deprecated
	public static void playSE(String path, float gain) {
		am.playSE(path, gain);
	}

	/**
	 * SEをピッチ 1.0 、gain は前回 setSEGain でセットされた値で再生します。
	 * @param path
	 *
	 * @see IGameStructure
	 */
	public static void playSE(String path) {
		am.playSE(path, se_gain);
	}

	/**
	 * 位置関係を考慮してSEを再生します。
	 * @param path
	 * @param srcPosX
	 * @param srcPosY
	 * @param listanerPosX
	 * @param listanerPosY
	 *
	 * @see IGameStructure
	 */
	public static void playSE(String path, float srcPosX, float srcPosY, float listanerPosX, float listanerPosY) {
		am.playSE(path, se_gain, srcPosX, srcPosY, listanerPosX, listanerPosY);
	}

	/**
	 * BGMの音量を変更します。 <br>
	 * 1.0f の値が基準です。10.0fで10倍になります。
	 * @param gain
	 *
	 * @see IGameStructure
	 */
	public static void setBGMGain(float gain) {
		// The stored value is what later playBGM(path, isLoop) calls use. changeBGMGain applies it
		// to audio that is already loaded.
		bgm_gain = gain;
		am.changeBGMGain(bgm_gain);
	}

	/**
	 * SEの音量を変更します。 <br>
	 * 1.0f の値が基準です。10.0fで10倍になります。
	 * @param gain
	 *
	 * @see IGameStructure
	 */
	public static void setSEGain(float gain) {
		// Stored for later playSE calls without an explicit gain, and applied now through
		// changeSEGain.
		se_gain = gain;
		am.changeSEGain(se_gain);
	}

	public static float getBGMGain() {
		return bgm_gain;
	}

	public static float getSEGain() {
		return se_gain;
	}
}
