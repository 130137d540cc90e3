/*
 * Polls GLFW once per frame for a fixed list of key codes and keeps each key's current and
 * previous pressed state, so callers can ask whether a key is held or was newly pressed. update()
 * must run once per frame before isPressed or onPressed. It polls only in the LWJGL graphic mode;
 * otherwise both arrays keep their last values.
 */
package org.ixsavan.trap.po_1502.manage;

import java.util.ArrayList;

import org.lwjgl.glfw.GLFW;
import org.ixsavan.trap.po_1502.lib4IO.Window;

//トリガ入り
public class KeyManager {
	private long window_id;
	private boolean[] before;//前フレームで押されてたかどうか
	private boolean[] now;//今フレームで押されているかどうか
	/**
	 * Both arrays are indexed directly by GLFW key code, so every polled code must be below this;
	 * the largest one polled, GLFW_KEY_MENU, is 348.
	 */
	private final int KEY_TYPES = 350;//文字・特殊文字のキーの総数(0-349)
	/**
	 * Only codes in this list are ever updated; any other index keeps reading false.
	 */
	private ArrayList<Integer> used_key_list;//使うキーの一覧

	//コンストラクタ ウィンドウのidだけ教える
	public KeyManager(long window_id) {
		this.window_id = window_id;

		//配列用意
		before = new boolean[KEY_TYPES];
		now = new boolean[KEY_TYPES];
		// Starting all false means no key counts as held or newly pressed before the first update.
		for(int i = 0; i < KEY_TYPES; i++) {
			before[i] = false;
			now[i] = false;
		}

		//使うキーの一覧(LWJGL用)
		used_key_list = new ArrayList<>();

		//スペース
		used_key_list.add(GLFW.GLFW_KEY_SPACE);

		//''' '.' '/' 0-9
		used_key_list.add(GLFW.GLFW_KEY_APOSTROPHE);
		for(int i = GLFW.GLFW_KEY_PERIOD; i <= GLFW.GLFW_KEY_9; i++) {
			used_key_list.add(i);
		}

		//';'
		used_key_list.add(GLFW.GLFW_KEY_SEMICOLON);

		//A-Z [\]
		for(int i = GLFW.GLFW_KEY_A; i <= GLFW.GLFW_KEY_RIGHT_BRACKET; i++) {
			used_key_list.add(i);
		}

		//'`'
		used_key_list.add(GLFW.GLFW_KEY_GRAVE_ACCENT);

		//WORLDの1/2
		for(int i = GLFW.GLFW_KEY_WORLD_1; i <= GLFW.GLFW_KEY_WORLD_2; i++) {
			used_key_list.add(i);
		}

		//Esc～ファンクション・テンキー等
		for(int i = GLFW.GLFW_KEY_ESCAPE; i <= GLFW.GLFW_KEY_END; i++) {
			used_key_list.add(i);
		}
		for(int i = GLFW.GLFW_KEY_CAPS_LOCK; i <= GLFW.GLFW_KEY_PAUSE; i++) {
			used_key_list.add(i);
		}
		for(int i = GLFW.GLFW_KEY_F1; i <= GLFW.GLFW_KEY_F25; i++) {
			used_key_list.add(i);
		}
		for(int i = GLFW.GLFW_KEY_KP_0; i <= GLFW.GLFW_KEY_KP_EQUAL; i++) {
			used_key_list.add(i);
		}

		//モディファイア等
		for(int i = GLFW.GLFW_KEY_LEFT_SHIFT; i <= GLFW.GLFW_KEY_MENU; i++) {
			used_key_list.add(i);
		}
	}

	//状態変化（beforeとnowの切り替え）
	public void update() {
		if(Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
			for(int key : used_key_list) {//以前の状態の読み込み・更新
				// before must be copied before now is overwritten, or both would hold the new
				// state and onPressed could never return true.
				before[key] = now[key];
				now[key] = (GLFW.glfwGetKey(window_id, key) == GLFW.GLFW_PRESS);
			}
		}
	}

	//押込判定
	public boolean isPressed(int keyID) {
		// keyID must be 0-349, or the array access throws ArrayIndexOutOfBoundsException.
		return now[keyID];
	}

	//トリガ
	public boolean onPressed(int keyID) {
		// True only during the one update in which a key goes from released to pressed; holding it
		// makes this false from the next update on.
		if(before[keyID] == false && now[keyID] == true) {
			return true;
		} else {
			return false;
		}
	}
}
