/*
 * Tracks the ten logical game keys, plus Enter and Backspace as extra DECISION and CANCEL keys.
 * Input comes from Swing key events or from GLFW polling, depending on which constructor ran. Each
 * update() copies the previous state into before and the current state into now. isPressed and
 * onPressed read only those arrays, so update() must run once per frame before they are queried.
 * Bindings live in keyList, indexed by KeyName ordinal, and setKey or setDefaultKey can change
 * them.
 */
package org.ixsavan.trap.po_1502.lib4IO;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.lwjgl.glfw.GLFW;

public class KeyManager implements KeyListener {
  /**
   * Set only by the GLFW constructor; update() uses it to choose between copying event state and
   * polling.
   */
  private boolean isLwjgl = false;
  private long window_id;
  /**
   * Previous and current frame snapshots, one slot per KeyName ordinal.
   */
  private boolean[] before ;
  private boolean[] now ;
  /**
   * Written by the Swing callbacks between frames and copied into now by update().
   */
  private boolean[] nowState;

  /**
   * Codes of keys currently held in Swing mode, repeats included; setKey reads it.
   */
  private ArrayList<Integer> swingKeyList;
  /**
   * Key code bound to each KeyName ordinal, as Swing VK_ codes or GLFW codes depending on the
   * constructor.
   */
  private int[] keyList;
  
  /**
   * Fixed extra keys: index 0 is Enter (extra DECISION) and index 1 is Backspace (extra CANCEL).
   * setKey and setDefaultKey never change them.
   */
  private int[] defaultKeyList;
  private boolean[] defaultBefore;
  private boolean[] defaultNow;
  private boolean[] defaultNowState;

  public KeyManager(JFrame frame) {
    before = new boolean[KeyName.values().length];
    now = new boolean[KeyName.values().length];
    
    nowState = new boolean[KeyName.values().length];

    swingKeyList  = new ArrayList<Integer>();
    keyList = new int[KeyName.values().length];
    keyList[KeyName.UP.ordinal()] = KeyEvent.VK_UP;
    keyList[KeyName.RIGHT.ordinal()] = KeyEvent.VK_RIGHT;
    keyList[KeyName.DOWN.ordinal()] = KeyEvent.VK_DOWN;
    keyList[KeyName.LEFT.ordinal()] = KeyEvent.VK_LEFT;
    keyList[KeyName.DECISION.ordinal()] = KeyEvent.VK_Z;
    keyList[KeyName.CANCEL.ordinal()] = KeyEvent.VK_X;
    keyList[KeyName.SUB.ordinal()] = KeyEvent.VK_C;
    keyList[KeyName.PAUSE.ordinal()] = KeyEvent.VK_SPACE;
    keyList[KeyName.SIZE.ordinal()] = KeyEvent.VK_F4;
    keyList[KeyName.MAP.ordinal()] = KeyEvent.VK_SHIFT;
    
    defaultBefore = new boolean[2];
    defaultNow = new boolean[2];
    defaultNowState = new boolean[2];
    defaultKeyList = new int[2];
    defaultKeyList[0] = KeyEvent.VK_ENTER;
    defaultKeyList[1] = KeyEvent.VK_BACK_SPACE;

    frame.addKeyListener(this);

  }

  public void keyPressed(KeyEvent e) {
    for (int i = 0; i < keyList.length; i++) {
      // The break means only the first logical key bound to a code is set.
      if (keyList[i] == e.getKeyCode()) {
        nowState[i] = true;
        break;
      }
    }
    for (int i = 0; i < defaultKeyList.length; i++) {
      if (defaultKeyList[i] == e.getKeyCode()) {
        defaultNowState[i] = true;
      }
    }
    // Every press is appended, including auto-repeats of a held key.
    swingKeyList.add(e.getKeyCode());
  }

  public void keyReleased(KeyEvent e) {
    for (int i = 0; i < keyList.length; i++) {
      if (keyList[i] == e.getKeyCode()) {
        nowState[i] = false;
        break;
      }
    }
    for (int i = 0; i < defaultKeyList.length; i++) {
      if (defaultKeyList[i] == e.getKeyCode()) {
        defaultNowState[i] = false;
      }
    }
    // A held key repeats keyPressed but is released once, so every copy goes.
    swingKeyList.removeIf(code -> code == e.getKeyCode());
  }

  public void keyTyped(KeyEvent e) {

  }

  /**
   * GLFW variant: update() polls the state, and no key listener is registered.
   */
  public KeyManager(long window_id) {
    isLwjgl = true;
    this.window_id = window_id;

    before = new boolean[KeyName.values().length];
    now = new boolean[KeyName.values().length];

    keyList = new int[KeyName.values().length];
    keyList[KeyName.UP.ordinal()] = GLFW.GLFW_KEY_UP;
    keyList[KeyName.RIGHT.ordinal()] = GLFW.GLFW_KEY_RIGHT;
    keyList[KeyName.DOWN.ordinal()] = GLFW.GLFW_KEY_DOWN;
    keyList[KeyName.LEFT.ordinal()] = GLFW.GLFW_KEY_LEFT;
    keyList[KeyName.DECISION.ordinal()] = GLFW.GLFW_KEY_Z;
    keyList[KeyName.CANCEL.ordinal()] = GLFW.GLFW_KEY_X;
    keyList[KeyName.SUB.ordinal()] = GLFW.GLFW_KEY_C;
    keyList[KeyName.PAUSE.ordinal()] = GLFW.GLFW_KEY_SPACE;
    keyList[KeyName.SIZE.ordinal()] = GLFW.GLFW_KEY_F4;
    keyList[KeyName.MAP.ordinal()] = GLFW.GLFW_KEY_LEFT_SHIFT;
    
    defaultBefore = new boolean[2];
    defaultNow = new boolean[2];
    defaultNowState = new boolean[2];
    defaultKeyList = new int[2];
    defaultKeyList[0] = GLFW.GLFW_KEY_ENTER;
    defaultKeyList[1] = GLFW.GLFW_KEY_BACKSPACE;

  }

  // キー入力状態の更新
  public void update() {
    if (!isLwjgl) {
      for (int i = 0; i < keyList.length; i++) {
        before[i] = now[i];
        now[i] = nowState[i];
      }
      for (int i = 0; i < defaultKeyList.length; i++) {
        defaultBefore[i] = defaultNow[i];
        defaultNow[i] = defaultNowState[i];
      }
      return;
    }

    // Polling happens only while Window.mode is LWJGL; otherwise before and now stay as they were.
    if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
      for (int i = 0; i < keyList.length; i++) {
        before[i] = now[i];
        now[i] = (GLFW.glfwGetKey(window_id, keyList[i]) == GLFW.GLFW_PRESS);
      }
      for (int i = 0; i < defaultKeyList.length; i++) {
        defaultBefore[i] = defaultNow[i];
        defaultNow[i] = (GLFW.glfwGetKey(window_id, defaultKeyList[i]) == GLFW.GLFW_PRESS);
      }
      return;
    }
  }

  /**
   * そのフレームで指定したキーが押されているかを判定します
   */
  public boolean isPressed(int key_name) {
    if (key_name == KeyName.DECISION.ordinal()) {
      // DECISION counts as held when either its bound key or Enter is down; CANCEL below works the
      // same way with Backspace.
      if (!(now[key_name] || defaultNow[0])) return false;
    	return true;
    }else if (key_name == KeyName.CANCEL.ordinal()) {
        if (!(now[key_name] || defaultNow[1])) return false;
      	return true;
    }else {
    	return now[key_name];

    }
  }

  /**
   * そのフレームで指定したキーが押された瞬間かを判定します
   */
  public boolean onPressed(int key_name) {
    // Edge test: true only on the frame a key goes from up to down. For example, before=false and
    // now=true gives true, and the next frame, with both true, gives false. Either the bound key
    // or Enter can trigger it.
    if (key_name == KeyName.DECISION.ordinal()) {
      if ( ( ( !before[key_name] &&  now[key_name] ) || ( !defaultBefore[0] &&  defaultNow[0]) )) return true;
      return false;
    }else if (key_name == KeyName.CANCEL.ordinal()) {
        if ( ( ( !before[key_name] &&  now[key_name] ) || ( !defaultBefore[1] &&  defaultNow[1]) ) ) return true;
        return false;
    }else {
        if (!before[key_name] && now[key_name]) {
          return true;
        } else {
          return false;
        }
    }
  }

  public boolean isPressed(KeyName key_name) {
    return isPressed(key_name.ordinal());
  }

  public boolean onPressed(KeyName key_name) {
    return onPressed(key_name.ordinal());
  }

  public String getKeyName(KeyName key_name) {
    // Chooses by Window.mode, not by which constructor ran; glfwGetKeyName can return null for
    // keys without a printable name.
    if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL)
      return GLFW.glfwGetKeyName(keyList[key_name.ordinal()], 0);
    else
      return KeyEvent.getKeyText(keyList[key_name.ordinal()]);
  }
  /**
   * Binds a held key not yet bound (the last one found, if several) to key_name; nothing changes
   * when none qualifies.
   */
  public void setKey(KeyName key_name) {
    // Scans GLFW codes from SPACE up to 254, keeping only codes that have a scancode and a
    // printable name. The loop does not stop at a match, so among several held keys the highest
    // code wins.
    if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
      for (int i = GLFW.GLFW_KEY_SPACE; i < 255; i++) {
    	  if (GLFW.glfwGetKeyScancode(i) == -1 || GLFW.glfwGetKeyName(i, 0) == null)
    	    	continue;
    	  // skip keys that are already assigned
    	  boolean assigned = false;
    	  for (int item: keyList) {
    		  // This check includes key_name's own current binding, so holding the key it already
    		  // has changes nothing.
    		  if (item == i) {
    			   assigned = true;
    			   break;
    		  }
    	  }
    	  if (!assigned && GLFW.glfwGetKey(window_id, i) == GLFW.GLFW_PRESS)
    		  keyList[key_name.ordinal()] = i;
      }
    } else {
      // swingKeyList holds only keys still down, since keyReleased removes them; the qualifying
      // code that appears last in the list wins.
      for (int i = 0; i < swingKeyList.size();i++) {
    	  int code = swingKeyList.get(i);
    	  // skip keys that are already assigned
    	  boolean assigned = false;
    	  for (int item: keyList) {
    		  if (item == code) {
    			   assigned = true;
    			   break;
    		  }
    	  }
    	  if (assigned)
    		  continue;
    	  // Escape and the arrow codes are never bound here.
    	  if (code == KeyEvent.VK_ESCAPE || code == KeyEvent.VK_RIGHT || code == KeyEvent.VK_LEFT || code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN)
    		  continue;
    	  keyList[key_name.ordinal()] = swingKeyList.get(i);
      }
    }
  }

  public void setDefaultKey() {
	  // Only DECISION, CANCEL and SUB return to Z, X and C; the arrows, PAUSE, SIZE and MAP keep
	  // their current bindings.
	  if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
		  keyList[KeyName.DECISION.ordinal()] = GLFW.GLFW_KEY_Z;
		  keyList[KeyName.CANCEL.ordinal()] = GLFW.GLFW_KEY_X;
		  keyList[KeyName.SUB.ordinal()] = GLFW.GLFW_KEY_C;
	    } else {
			  keyList[KeyName.DECISION.ordinal()] = KeyEvent.VK_Z;
			  keyList[KeyName.CANCEL.ordinal()] = KeyEvent.VK_X;
			  keyList[KeyName.SUB.ordinal()] = KeyEvent.VK_C;
	    }
  }
}
