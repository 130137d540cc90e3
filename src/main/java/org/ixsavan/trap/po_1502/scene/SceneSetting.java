/*
 * Runs the settings screen. Each frame, move reads keys to move a cursor, change volume,
 * difficulty, effect flag or window scale, or rebind three action keys, and draw shows the rows,
 * volume gauges and current choices. Two menus share one cursor: the system list and the
 * key-config list, swapped through alters and isKeySetting. The wait counter throttles input so a
 * held key gives one step every few frames. Leaving the screen switches to the scene class stored
 * statically by setBackground.
 */
package org.ixsavan.trap.po_1502.scene;

import org.ixsavan.trap.po_1502.core.Difficulty;
import org.ixsavan.trap.po_1502.core.Main;
import org.ixsavan.trap.po_1502.lib4IO.KeyName;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Text;
import org.ixsavan.trap.po_1502.lib4IO.Window;

public class SceneSetting extends Scene {

	/* ----- 背景関連 ----- */

	private static Class<? extends Scene> background;
	private Sprite backGround;

	/* ----- 項目関連 ----- */

	private Sprite[][] alters;
	/**
	 * Rows in order BGM, SE, difficulty, effect, size, keyconfig, default, return; the cursor
	 * numbers 0–7 used in move follow this order.
	 */
	private Sprite[][] systemAlters = new Sprite[8][2];
	private Sprite[][] keyconfigAlters = new Sprite[5][2];

	/* ----- 補助画像関連 ----- */

	private Sprite gauge;
	private Sprite[] difficulty = new Sprite[3];
	private Sprite[] effect = new Sprite[2];
	private Sprite[] size = new Sprite[3];

	/* ----- 操作関連 ----- */

	private int wait;
	/**
	 * wait counts frames until input is read again, and input is handled only while it is
	 * negative; cursolNumber is the highlighted row of alters.
	 */
	private int cursolNumber;

	/* ----- 定数 ----- */

	private static final byte INTERVAL = 8;

	/* ----- 選択中モード ----- */

	private boolean isKeySetting;

	/* ----- 音量 ----- */

	private int volume[] = new int[2];

	/* ----- キーの設定状況 ----- */

	private static String[] KeySettingName = new String[3];

	/* ----- エフェクト ----- */

	private boolean effectMode = true;

	/* ----- 音量の基準 ----- */

	private static final int GAIN_STEP = 20;
	/**
	 * A volume step from 0 to 20 times 0.05 gives a gain from 0.0 to 1.0, e.g. step 10 is 0.5.
	 */
	private static final float GAIN_UNIT = 0.05f;

	public SceneSetting() {
		backGround = new Sprite("main/resources/settingbackground.png", 0, 0, 512, 384, true);

		String[] suffixes = {
				"BGM",
				"SE",
				"difficulty",
				"effect",
				"size",
				"keyconfig",
				"default",
				"return"
		};

		for (int i = 0; i < systemAlters.length; i++) {
			// Images are drawn at half texture size; the position set here is replaced by draw
			// every frame.
			systemAlters[i][0] = new Sprite("main/resources/default" + suffixes[i] + ".png", 20, 140 + 30 * i);
			systemAlters[i][0].setSize(systemAlters[i][0].getTexW() / 2, systemAlters[i][0].getTexH() / 2);
			systemAlters[i][1] = new Sprite("main/resources/hover" + suffixes[i] + ".png", 20, 140 + 30 * i);
			systemAlters[i][1].setSize(systemAlters[i][1].getTexW() / 2, systemAlters[i][1].getTexH() / 2);
		}

		alters = systemAlters;

		String[] keyconfigSuffixes = {
				"settle",
				"cancel",
				"sub",
				"default",
				"return"
		};

		for (int i = 0; i < keyconfigAlters.length; i++) {
			keyconfigAlters[i][0] = new Sprite("main/resources/default" + keyconfigSuffixes[i] + ".png", 20, 140 + 30 * i);
			keyconfigAlters[i][0].setSize(keyconfigAlters[i][0].getTexW() / 2, keyconfigAlters[i][0].getTexH() / 2);
			keyconfigAlters[i][1] = new Sprite("main/resources/hover" + keyconfigSuffixes[i] + ".png", 20, 140 + 30 * i);
			keyconfigAlters[i][1].setSize(keyconfigAlters[i][1].getTexW() / 2, keyconfigAlters[i][1].getTexH() / 2);
		}

		gauge = new Sprite("main/resources/gauge.png", 0, 0, 7, 27, true);
		gauge = new Sprite("main/resources/gauge.png", 0, 0, 8, 35, true);

		for (int i = 0; i < difficulty.length; i++) {
			difficulty[i] = new Sprite("main/resources/difficultyselection" + (i + 1) + ".png", 100, 202);
			difficulty[i].setSize(difficulty[i].getTexW() / 2, difficulty[i].getTexH() / 2);
		}

		for (int i = 0; i < effect.length; i++) {
			effect[i] = new Sprite("main/resources/effectselection" + (i + 1) + ".png", 0, 0);
			effect[i].setSize(effect[i].getTexW() / 2, effect[i].getTexH() / 2);
		}

		for (int i = 0; i < size.length; i++) {
			size[i] = new Sprite("main/resources/sizeselection" + (i + 1) + ".png", 0, 0);
			size[i].setSize(size[i].getTexW() / 2, size[i].getTexH() / 2);
		}

		/* ----- キーの設定状況を保持 ----- */

		KeySettingName[0] = Window.key.getKeyName(KeyName.DECISION);
		KeySettingName[1] = Window.key.getKeyName(KeyName.CANCEL);
		KeySettingName[2] = Window.key.getKeyName(KeyName.SUB);

		/* ----- 音量設定保持 ----- */

		volume[0] = (int)(Window.getBGMGain() * GAIN_STEP);
		// Truncating gain*20 turns a gain of 0.57 into 11.4 and then 11.
		volume[1] = (int)(Window.getSEGain() * GAIN_STEP);

		/* ----- 初期化 ----- */

		this.wait = 0;
		// With wait at 0, the first move only decrements it to -1, so input is read from the
		// second frame on.
		this.cursolNumber = 0;
		this.isKeySetting = false;

	}

	public static void setBackground(Class<? extends Scene> background) {
		SceneSetting.background = background;
	}

	/**
	 * An action sets wait to 8, or 4 for volume, and the decrement at the end then skips that many
	 * further calls; paths that return early skip the decrement.
	 */
	@Override
	public void move() {
		if (wait < 0) {
			/* ----- カーソル位置を管理 ----- */
			if (Window.key.isPressed(KeyName.UP)) {
				if (cursolNumber > 0) {
					Window.playSE("main/resources/se/PoSE1.ogg");
					cursolNumber--;
					this.wait = INTERVAL;
				}
			}

			if (Window.key.isPressed(KeyName.DOWN)) {
				// The bottom row is 7 in the system menu and 4 in the key-config menu.
				if (cursolNumber < alters.length - 1) {
					Window.playSE("main/resources/se/PoSE1.ogg");
					cursolNumber++;
					this.wait = INTERVAL;
				}
			}

			/* ----- 決定キー ----- */
			if (Window.key.isPressed(KeyName.DECISION)) {
				if (isKeySetting) {
					// Key-config rows are settle, cancel, sub, default, return; rows 0–2 do
					// nothing here, and their rebinding happens in the key-setting block on later
					// frames.
					switch (cursolNumber) {
						case 3:
							Window.key.setDefaultKey();
							this.wait = INTERVAL;
							break;
						case 4:	// Delegate to cancel
							Window.playSE("main/resources/se/PoSE20.ogg");
							alters = systemAlters;
							// Row 5 is the keyconfig row, so the cursor lands where the menu was
							// entered.
							cursolNumber = 5;
							isKeySetting = false;
							this.wait = INTERVAL;
							break;
					}
					/* ----- キー設定の時のみ実行 ----- */
					return;
				} else {
					/* ----- キーの設定に移行 ----- */
					switch (cursolNumber) {
						case 5:
							Window.playSE("main/resources/se/PoSE20.ogg");
							alters = keyconfigAlters;
							cursolNumber = 0;
							isKeySetting = true;
							break;

						/* ----- デフォルトへ設定 ----- */
						case 6:
							Window.playSE("main/resources/se/PoSE20.ogg");
							// Twenty steps makes both gains 1.0.
							volume[0] = GAIN_STEP;
							volume[1] = GAIN_STEP;
							Window.setBGMGain(volume[0] * GAIN_UNIT);
							Window.setSEGain(volume[1] * GAIN_UNIT);
							Window.key.setDefaultKey();
							Main.setDifficulty(Difficulty.NORMAL);
							KeySettingName[0] = Window.key.getKeyName(KeyName.DECISION);
							KeySettingName[1] = Window.key.getKeyName(KeyName.CANCEL);
							KeySettingName[2] = Window.key.getKeyName(KeyName.SUB);
							effectMode = true;
							break;

						/* ----- メニューへ戻る ----- */
						case 7:
							Window.playSE("main/resources/se/PoSE20.ogg");
							Scene.changeScene(background);
							cursolNumber = 0;
							break;
					}
					// Applied for every system row, including rows 0–4 where the decision key does
					// nothing.
					this.wait = INTERVAL;
				}
			}

			/* ----- キャンセルキー ----- */
			if (Window.key.isPressed(KeyName.CANCEL)) {
				if (isKeySetting) {
					if (cursolNumber == 1) return;	// キャンセルボタンに対するキャンセルは不可能。
					Window.playSE("main/resources/se/PoSE20.ogg");
					alters = systemAlters;
					cursolNumber = 5;
					isKeySetting = false;
					this.wait = INTERVAL;
					/* ----- キー設定の時のみ実行 ----- */
					return;
				} else {
					// This path sets no wait and carries on through the rest of the method.
					Window.playSE("main/resources/se/PoSE20.ogg");
					Scene.changeScene(background);
					cursolNumber = 0;
				}
			}

			/* ----- キー設定更新 ----- */
			if (isKeySetting) {
				// On every frame that reads input, setKey is called for the action under the
				// cursor, and the names are then read again so draw shows the current bindings.
				if (cursolNumber == 0) {
					Window.key.setKey(KeyName.DECISION);
				}
				if (cursolNumber == 1) {
					Window.key.setKey(KeyName.CANCEL);
				}
				if (cursolNumber == 2) {
					Window.key.setKey(KeyName.SUB);
				}
				KeySettingName[0] = Window.key.getKeyName(KeyName.DECISION);
				KeySettingName[1] = Window.key.getKeyName(KeyName.CANCEL);
				KeySettingName[2] = Window.key.getKeyName(KeyName.SUB);
				/* ----- 以降は値やテクスチャの設定の時のみ実行 ----- */
				return;
			}

			/* ----- 値やテクスチャの変更 ----- */
			if (Window.key.isPressed(KeyName.RIGHT)) {
				if (cursolNumber < 2) {
					// Twenty is the upper limit, matching a gain of 1.0.
					if (volume[cursolNumber] < GAIN_STEP) {
						volume[cursolNumber]++;
						this.wait = INTERVAL / 2;
						if (cursolNumber == 0) {
							Window.setBGMGain(volume[cursolNumber] * GAIN_UNIT);
						} else {
							Window.setSEGain(volume[cursolNumber] * GAIN_UNIT);
						}
						Window.playSE("main/resources/se/PoSE1.ogg");
					}
				}
				/* ----- 難易度上下 ----- */
				if (cursolNumber == 2) {
					Window.playSE("main/resources/se/PoSE1.ogg");
					// Adding 1 mod 3 steps forward, 0→1→2→0.
					Main.setDifficulty((Main.getDifficulty().ordinal() + 1) % 3);
					this.wait = INTERVAL;
				}
				/* ----- エフェクト ----- */
				if (cursolNumber == 3) {
					Window.playSE("main/resources/se/PoSE1.ogg");
					effectMode = !effectMode;
					this.wait = INTERVAL;
				}
				/* ----- サイズ ----- */
				if (cursolNumber == 4) {
					Window.playSE("main/resources/se/PoSE1.ogg");
					// Right steps the scale 1→2→3, and any other value goes to 1.
					Window.resizeScale(Window.SCALE == 2 ?
							3 : Window.SCALE == 1 ?
							2 : 1);
					this.wait = INTERVAL;
				}
			}

			if (Window.key.isPressed(KeyName.LEFT)) {
				if (cursolNumber < 2) {
					if (volume[cursolNumber] > 0) {
						volume[cursolNumber]--;
						this.wait = INTERVAL / 2;
						if (cursolNumber == 0) {
							Window.setBGMGain(volume[cursolNumber] * GAIN_UNIT);
						} else {
							Window.setSEGain(volume[cursolNumber] * GAIN_UNIT);
						}
						Window.playSE("main/resources/se/PoSE1.ogg");
					}
				}
				/* ----- 難易度上下 ----- */
				if (cursolNumber == 2) {
					Window.playSE("main/resources/se/PoSE1.ogg");
					// Adding 2 mod 3 steps backward, 0→2→1→0.
					Main.setDifficulty((Main.getDifficulty().ordinal() + 2) % 3);
					this.wait = INTERVAL;
				}
				/* ----- エフェクト ----- */
				if (cursolNumber == 3) {
					Window.playSE("main/resources/se/PoSE1.ogg");
					effectMode = !effectMode;
					this.wait = INTERVAL;
				}
				/* ----- サイズ ----- */
				if (cursolNumber == 4) {
					Window.playSE("main/resources/se/PoSE1.ogg");
					// Left steps the scale 2→1, 1→3, and any other value goes to 2.
					Window.resizeScale(Window.SCALE == 2 ?
							1 : Window.SCALE == 1 ?
							3 : 2);
					this.wait = INTERVAL;
				}
			}
		}
		// Runs even on frames that skip input, so the cooldown keeps counting down.
		wait--;
	}

	@Override
	public void draw() {
		backGround.draw();

		for (int i = 0; i < alters.length; i++) {
			if (isKeySetting) {
				// Key-config rows 0–2 sit at x 20, y 200/230/260; rows 3–4 are indented to x 80 at
				// y 320/350. Only the image actually drawn is moved.
				alters[i][cursolNumber == i ? 1 : 0].setPos(i < 3 ? 20 : 80, i < 3 ? 200 + 30 * i : 230 + 30 * i);
			} else {
				// System rows 0–4 sit at x 20 and rows 5–7 at x 80, each at y 140+30i.
				alters[i][cursolNumber == i ? 1 : 0].setPos(i < 5 ? 20 : 80, 140 + 30 * i);
			}
			alters[i][cursolNumber == i ? 1 : 0].draw();
		}

		if (isKeySetting) {
			for (int i = 0; i < 3; i++) {
				// The bound key names line up beside rows 0–2.
				Text.print(180, 205 + 30 * i, 0, KeySettingName[i]);
			}
			// Value images belong to the system menu only.
			return;
		} else {
			for (int x = 0; x < 2; x++) {
				for (int i = 0; i < volume[x]; i++) {
					// Segment i sits at x 140+10i on row y 150 (BGM) or 180 (SE); segments 9 and
					// 19, the tenth and twentieth steps, are 4×17 and raised 2 px instead of 3×13.
					gauge.setBounds(140 + 10 * i,
							150 + 30 * x - (i % 10 == 9 ?
									2 : 0),
							i % 10 == 9 ?
									4 : 3,
							i % 10 == 9 ?
									17 : 13);
					gauge.draw();
				}
			}
		}

		difficulty[Main.getDifficulty().ordinal()].setPos(100, 202);
		difficulty[Main.getDifficulty().ordinal()].draw();
		effect[effectMode ?
				0 : 1].setPos(100, 232);
		effect[effectMode ?
				0 : 1].draw();
		// The index SCALE-1 expects a scale of 1 to 3.
		size[(int) (Window.SCALE) - 1].setPos(135, 262);
		size[(int) (Window.SCALE) - 1].draw();
	}
}
