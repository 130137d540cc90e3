/*
 * Keeps one instance per Scene subclass and a single current scene, and switches background music
 * when the scene changes. Subclass constructors register themselves in a shared map, so
 * getInstance returns the registered object or builds one by reflection. changeScene picks the new
 * scene, then decides from its type which BGM to stop and play. Pause, setting and explanation
 * scenes leave the music running and clear resetBGM, so returning from them keeps it too.
 */
package org.ixsavan.trap.po_1502.scene;

import java.util.HashMap;

import org.ixsavan.trap.po_1502.lib4IO.Window;

public abstract class Scene {
	private static Scene currentScene;
	private static String bgmPath = null;
	/**
	 * When false, changeScene neither stops nor starts a track; its last line sets it back to
	 * true.
	 */
	public static boolean resetBGM = true;

	public static void changeScene(Class<? extends Scene> sceneClass) {
		currentScene = getInstance(sceneClass);
		if (currentScene instanceof ScenePause) {
			resetBGM = false;
			return;
		} else if (currentScene instanceof SceneSetting) {
			resetBGM = false;
			return;
		} else if (currentScene instanceof SceneExplanation) {
			resetBGM = false;
			return;
		}
		// Leaving an overlay arrives here with resetBGM false, so the track under it is not
		// stopped and, further down, not restarted.
		if (resetBGM && bgmPath != null) {
			Window.stopBGM(bgmPath);
		}
		if (currentScene instanceof SceneLogo) {
			bgmPath = null;
		}
		if (currentScene instanceof SceneMenu) {
			bgmPath = "main/resources/bgm/title.ogg";
		}
		// While bgmPath is null (after the logo, or before any track) only the menu can start
		// music; other scenes return here silent.
		if (bgmPath == null) {
			return;
		}
		if (currentScene instanceof SceneScenario) {
			bgmPath = "main/resources/bgm/po4.ogg";
		}
		if (currentScene instanceof SceneStage) {
			// getStageNo() 0 plays Stage1.ogg, 1 plays Stage2.ogg.
			bgmPath = "main/resources/bgm/Stage"
					+ (((SceneStage) currentScene).getStageNo() + 1) + ".ogg";
		}
		if (currentScene instanceof SceneGameOver) {
			bgmPath = "main/resources/bgm/gameover.ogg";
		}
		if (currentScene instanceof SceneEndRoll) {
			bgmPath = "main/resources/bgm/poed.ogg";
		}
		// The game-over and ending tracks play once; every other track loops.
		boolean isLoop = true;
		if (currentScene instanceof SceneGameOver) {
			isLoop = false;
		}
		if (currentScene instanceof SceneEndRoll) {
			isLoop = false;
		}
		if (resetBGM) {
			Window.playBGM(bgmPath, isLoop);
		}
		resetBGM = true;
	}

	public static Scene getCurrentScene() {
		return currentScene;
	}

	private static HashMap<Class<? extends Scene>, Scene> classToInstance = new HashMap<>();
	private static Object _lock = new Object();

	// サブクラスのコンストラクタでかならず呼ばれる
	protected Scene() {
		// getClass() gives the concrete subclass, so a second construction of the same subclass
		// throws and each subclass stays a singleton.
		synchronized (_lock) {
			@SuppressWarnings("unchecked")
			Class<? extends Scene> sceneClass = (Class<? extends Scene>) getClass();
			if (classToInstance.get(sceneClass) != null) {
				throw new RuntimeException("Already created: " + sceneClass);
			}
			classToInstance.put(sceneClass, this);
		}
	}

	public static Scene getInstance(Class<? extends Scene> sceneClass) {
		synchronized (_lock) {
			Scene instance = classToInstance.get(sceneClass);
			if (instance == null) {
				try {
					// Needs an accessible no-argument constructor; it reaches the Scene
					// constructor, which stores the new object, and re-entering _lock on the same
					// thread works because Java monitors are reentrant.
					instance = sceneClass.newInstance();
				} catch (IllegalAccessException e) {
					throw new RuntimeException(sceneClass + " cannot be accessed.");
				} catch (InstantiationException e) {
					throw new RuntimeException(sceneClass + " cannot be instantiated.");
				}
			}
			return instance;
		}
	}

	public abstract void move();
	public abstract void draw();
}
