/*
 * Starts the game: it prints the operating system, Java and LWJGL versions, then passes a Main
 * instance to Window.init. Main implements the IGameStructure callbacks. init preloads the listed
 * images, background music and sound effects, then switches to SceneLogo. move and draw forward
 * each call to the current scene. Static fields hold the chosen difficulty, the map-visibility
 * toggle and a frame counter that move advances once per call.
 */
package org.ixsavan.trap.po_1502.core;

import org.lwjgl.Version;
import org.ixsavan.trap.po_1502.lib4IO.IGameStructure;
import org.ixsavan.trap.po_1502.lib4IO.KeyName;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.scene.Scene;
import org.ixsavan.trap.po_1502.scene.SceneLogo;

public class Main implements IGameStructure {
	/**
	 * Shared by all scenes through the static getter and setters; a new run starts on NORMAL.
	 */
	private static Difficulty DIFFICULTY = Difficulty.NORMAL;
	
	//MAPの表示の切り替え用
	private static boolean ISMAPSHOW = true;

	/**
	 * Counts move calls, not draw calls; as an int it wraps to negative after Integer.MAX_VALUE
	 * increments.
	 */
	public static int frameCounter;


	public static void main(String[] args) {
		System.out.println("-- Polar Snow Fantasy --");
		System.out.println("# Debug Print");
		System.out.println("Operating System : " +System.getProperty("os.name"));
		System.out.println("Java Version : " + System.getProperty("java.version"));
		System.out.println("LWJGL Version : " + Version.getVersion());

		// Reset before Window.init, because the callbacks that read and advance it start from
		// there.
		frameCounter = 0;
		// The 2.0f scale is one of the three values (1, 2, 3) that move cycles through with the
		// SIZE key.
		Window.init(512, 384, 2.0f, "Polar Snow Fantasy", new Main());
	}

	@Override
	public void init() {

		/*
		 * 読み込むもの
		 * 画像
		 * 音
		 */
		/*
		 * ここで画像を読み込む
		 */
		String root = "main/resources/";
		// Each entry loads as main/resources/<name>.png, so a new image is added here by its base
		// name without the extension.
		String[] spriteNames = new String[] {
				"trap_logo",		//0
				
				"titlebackground",
				"titlelogo",
				"titledefaultbutton1",
				"titledefaultbutton2",
				"titledefaultbutton3",
				"titledefaultbutton4",
				"titlehoverbutton1",
				"titlehoverbutton2",
				"titlehoverbutton3",
				"titlehoverbutton4",
				"operation",
				"settingbackground",
				"defaultBGM",

				"hoverBGM",
				"defaultSE",
				"hoverSE",
				"defaultdifficulty",
				"hoverdifficulty",
				"defaulteffect",
				"hovereffect",
				"defaultsize",
				"hoversize",
				"defaultkeyconfig",
				"hoverkeyconfig",
				"defaultdefault",
				"hoverdefault",
				"defaultreturn",
				"hoverreturn",
				"defaultsettle",
				"hoversettle",
				"defaultcancel",
				"hovercancel",
				"defaultsub",
				"hoversub",
				"gauge",
				
				"difficultyselection1",
				"difficultyselection2",
				"difficultyselection3",
				"effectselection1",
				"effectselection2",
				"sizeselection1",
				"sizeselection2",
				"sizeselection3",
				
				"menubackground",
				"menudefaultbutton1",
				"menuhoverbutton1",
				"menudefaultbutton2",
				"menuhoverbutton2",
				"menudefaultbutton3",
				"menuhoverbutton3",
				"menudefaultbutton4",
				"menuhoverbutton4",
				
				"overbackground",
				"overImage",
				"overdefaultbutton1",
				"overhoverbutton1",
				"overdefaultbutton2",
				"overhoverbutton2",
				"girl",
				"snowball",
				"girlMask",
				"snowtexture",
				"Potex7",
				"MapEntityGraphics",
				"trapSprite",
				"snowball_gray",
				"weapon",
				"Chest",
				"snowball_fragment1",
				"snowball_fragment2",
				"snowball_fragment3",
				"ShockWave",
				"SmokeFragment",
				"Aura_purple",
				"snowBom",
				"shadow",
				"Explosion",
				"fire",
				"FireFragment4",
				"lightball",
				"operationPoint",
				"operationSelectedPoint",
				"Aura",
				"Twinkle",
				"Aura2",
				"blue_fire",
				"WhiteSmokeFragment"

		};
		for (String item : spriteNames) {
			Window.preLoadImage(root + item + ".png");
		}

		// Loads stage1textures.png through stage5textures.png, since i runs from 1 to 5 inclusive.
		for(int i = 1; i <= 5; ++i) {
			Window.preLoadImage(root + "stage" + i + "textures.png");
		}
		
		
		// root and spriteNames are reused, so these names resolve under img/enemy/ instead.
		root = "main/resources/img/enemy/";
		spriteNames=new String[] {
				"boar",             //0
				"cat",
				"eagle",
				"herb",
				"monster_energy_tree",
				"penguin",          //5
				"rabbit",
				"slime",
				"testboss",
				"tree",
				"turtle"
		};
		for (String name : spriteNames) {
			Window.preLoadImage(root+name+".png");
		}
		
		root = "main/resources/UI/";
		Window.preLoadImage(root+"hpframe.png");
		Window.preLoadImage(root+"hpgauge.png");
		Window.preLoadImage(root+"hpgauge2.png");
		Window.preLoadImage(root+"mapframe.png");
		Window.preLoadImage(root+"snowbag_full.png");
		Window.preLoadImage(root+"snowbagframe.png");
		Window.preLoadImage(root+"weapon.png");
		
		// root has no trailing slash, so this loads main/resources/endroll1.png through
		// endroll6.png directly in resources.
		root = "main/resources/endroll" ;
		for(int i=1;i<=6;++i )Window.preLoadImage(root+i+".png");

		/*
		 * ここで音声を読み込む
		 */
		root = "main/resources/bgm/";
		// The two floats are where the loop begins and ends, in seconds within the track; Stage5's
		// loop begins at 38.5185 s.
		Window.preLoadBGMWithSec(root + "title.ogg",0.400f,39.6f);
		Window.preLoadBGMWithSec(root + "po4.ogg",0.4412f,56.9118f);
		Window.preLoadBGMWithSec(root + "Stage1.ogg",0.4f,142.4f);
		Window.preLoadBGMWithSec(root + "Stage2.ogg",0.4f,70.64f);
		Window.preLoadBGMWithSec(root + "Stage3.ogg",0.0f,84.5f);
		Window.preLoadBGMWithSec(root + "Stage4.ogg",0.6f,106.2f);
		Window.preLoadBGMWithSec(root + "Stage5.ogg",38.5185f,133.3333f);
		Window.preLoadBGM(root + "gameover.ogg");
		
		//effects
		root = "main/resources/se/PoSE";
		// With no slash after PoSE, this loads se/PoSE1.ogg through se/PoSE23.ogg.
		for(int i=1;i<=23;++i) Window.preLoadSE(root+i+".ogg");
		
		
		//debug print
		System.out.println("Window.GL20_flag:"+Window.GL20_flag);

		
		// Marks the log point after which any asset load happens during play; such assets should
		// be added to this method.
		System.out.println("！！！これより以下の新規読み込みはゲーム中の読み込みです！！！");
		System.out.println("気付き次第core/Main.javaのinitに書き加えましょう。");
		
		// Runs last, so the first scene starts only after all preloading is done.
		Scene.changeScene(SceneLogo.class);
	}

	@Override
	public void move() {
		/*
		 * テクスチャを動かす処理とか
		 */
		Scene.getCurrentScene().move();

		// Runs after the scene's move. The scale cycles 1 → 2 → 3 → 1, and any scale other than 1
		// or 2 goes to 1.
		if(Window.key.onPressed(KeyName.SIZE)) {
			/*
			 * 画面サイズ調整
			 */
			Window.resizeScale(Window.SCALE == 2 ? 3.0f : Window.SCALE == 1 ? 2.0f : 1.0f);
		}
		
		// Incremented after the scene moves, so a scene reading it in move sees the count from
		// before this frame.
		frameCounter++;
	}

	@Override
	public void draw() {
		/*
		 * ここで描画処理をする
		 */
		Scene.getCurrentScene().draw();
	}

	public static Difficulty getDifficulty() {
		return DIFFICULTY;
	}
	public static void setDifficulty(int dif) {
		// Valid indices are 0 to 2. Any other index throws ArrayIndexOutOfBoundsException from
		// values().
		setDifficulty(Difficulty.values()[dif]);
	}
	public static void setDifficulty(Difficulty dif) {
		DIFFICULTY = dif;
	}
	
	//MAPの表示の切り替え用
	public static void switchMapShow() {
		// Flips the flag that isMapShow reports; each call toggles it once.
		ISMAPSHOW=!ISMAPSHOW;
	}
	public static boolean isMapShow() {
		return ISMAPSHOW;
	}
}
