/*
 * Caches Audio objects by path and drives every playing one from a single update() call.
 * Background music gets one Audio per path, while a sound effect gets eight copies keyed path___0
 * to path___7, and playSE cycles through them so the same effect can overlap itself.
 * playing_audio_map and is_loop_map share their keys, which are put and removed together. update()
 * must run regularly so that each Audio refills its buffers and finished ones are dropped.
 */
package org.ixsavan.trap.po_1502.lib4IO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AudioManager {
  /**
   * Number of Audio copies per sound effect; it also keeps the slot suffix to the single digits 0
   * to 7, which the gain methods below depend on.
   */
  private final int POLYPHONY_NUMBER = 8;
  Map<String, Audio> bgm_map = new HashMap<String, Audio>();
  Map<String, Audio> se_map = new HashMap<String, Audio>();
  /**
   * Audio objects that update() services, keyed by BGM path or by SE slot key.
   */
  Map<String, Audio> playing_audio_map = new HashMap<String, Audio>();
  Map<String, Boolean> is_loop_map = new HashMap<String, Boolean>();
  /**
   * Last SE slot used for each effect path; -1 until the first play.
   */
  Map<String, Integer> phonic_count_map = new HashMap<String, Integer>();
  
  public void update() {
    // Keys are collected here and removed after the loop, because removing from a HashMap while
    // iterating its entry set throws ConcurrentModificationException.
    ArrayList<String> remove_list = new ArrayList<String>();
    for (Map.Entry<String, Audio> e : playing_audio_map.entrySet()) {
      // Every key in playing_audio_map also has an is_loop_map entry, since both are put and
      // removed together.
      if (!e.getValue().update(is_loop_map.get(e.getKey()))) {
        remove_list.add(e.getKey());
      }
    }		
    for (String key : remove_list) {
      playing_audio_map.remove(key);
      is_loop_map.remove(key);
    }
  }

  public Audio loadBGM(String audio_path)  {
    Audio a = new Audio(audio_path,1.0f,1.0f);
    bgm_map.put(audio_path, a);
    return a;
  }

  public Audio loadBGM(String audio_path, int loop_begin, int loop_end)  {
    Audio a = new Audio(audio_path,1.0f,1.0f);
    // Loop bounds are sample offsets; loadBGMWithSec multiplies seconds by the sample rate, so 1.5
    // s at 44100 Hz gives 66150.
    a.setLoop(loop_begin, loop_end);
    bgm_map.put(audio_path, a);
    return a;

  }

  public Audio loadBGMWithSec(String audio_path, float loop_begin_sec, float loop_end_sec)  {
    Audio a = new Audio(audio_path,1.0f,1.0f);
    a.setLoopWithSec(loop_begin_sec, loop_end_sec);
    bgm_map.put(audio_path, a);
    return a;
  }

  public void playBGM(String audio_path, boolean is_loop, float vol, float pitch)  {
    if ( !bgm_map.containsKey(audio_path)) {
      loadBGM(audio_path);	
    }
    Audio a = bgm_map.get(audio_path);
    // A BGM that is already registered keeps running, and its gain, pitch and loop flag are left
    // unchanged.
    if (playing_audio_map.get(audio_path) != null) return;
    playing_audio_map.put(audio_path,a);
    is_loop_map.put(audio_path, is_loop);
    // Gain and pitch are only stored here; Audio.play applies the stored values to the new source.
    a.setGain(vol);
    a.setPitch(pitch);
    a.play();
  }

  public void playBGM(String audio_path, boolean is_loop, float vol)  {
    playBGM(audio_path, is_loop, vol,1.0f);
  }

  public void playBGM(String audio_path, boolean is_loop)  {
    playBGM(audio_path, is_loop, 1.0f,1.0f);
  }

  public void stopBGM(String audio_path)  {
    Audio a = playing_audio_map.get(audio_path);
    if (a ==null) return;
    // Drops the entry from both maps, so update() stops servicing this Audio.
    playing_audio_map.remove(audio_path);
    is_loop_map.remove(audio_path);
    
  }

 //sepathにphonic_namberを加えてkeyを構築
 //playSEの一番めの文字列をkeyにしてphonic_countも考えながら上のsePathAddedを構築してsePathAddedで再生する

  public void loadSE(String se_path)  {

    // Starting at -1 makes the first playSE advance to slot 0.
    phonic_count_map.put(se_path, -1);		
    for (int i = 0; i < POLYPHONY_NUMBER; i++) {
      String se_path_added = se_path + "___" + i;
      // Each slot loads and decodes the file on its own, so up to eight plays can overlap.
      Audio a = new Audio(se_path, 1.0f, 1.0f);
      se_map.put(se_path_added, a);
    }		
	}

  public void playSE(String se_path,float vol, float pitch, float src_pos_x, float src_pos_y, float listaner_pos_x, float listaner_pos_y)  {
    if ( !phonic_count_map.containsKey(se_path)) {
      loadSE(se_path);
    }

    // Round robin: after slot 7 the counter wraps, since (7+1)%8 = 0, so a ninth rapid play
    // restarts the oldest slot.
    int ph = phonic_count_map.get(se_path);
    ph += 1;
    ph %= POLYPHONY_NUMBER;
    String se_path_added = se_path + "___" + ph;
    Audio a = se_map.get(se_path_added);
    Audio s = playing_audio_map.get(se_path_added);
    // A slot that is not registered is added as non-looping; a slot that is still registered is
    // stopped and restarted in place with the new settings.
    if (s == null) {
      playing_audio_map.put(se_path_added,a);
      is_loop_map.put(se_path_added, false);
      a.setGain(vol);
      a.setPitch(pitch);
      a.play(src_pos_x, src_pos_y, listaner_pos_x, listaner_pos_y);
    } else {
    	  s.stop();
    	  
		  s.setGain(vol);
		  s.setPitch(pitch);
		  s.play(src_pos_x, src_pos_y, listaner_pos_x, listaner_pos_y);
    }

    // Saved only after the play, so the next call takes the following slot.
    phonic_count_map.put(se_path, ph);
  }

  public void playSE(String se_path,float vol, float pitch)  {
    playSE(se_path,vol, pitch,0f,0f,0f,0f);
  }

  public void playSE(String se_path,float vol)  {
    playSE(se_path,vol, 1.0f);
  }

  public void playSE(String se_path)  {
    playSE(se_path,1.0f, 1.0f);
  }

  public void playSE(String se_path, float vol, float src_pos_x, float src_pos_y, float listaner_pos_x, float listaner_pos_y)  {
    playSE(se_path,vol, 1.0f,src_pos_x,src_pos_y,listaner_pos_x,listaner_pos_y);
  }
  
  public void changeBGMGain(float vol) {
    for (Map.Entry<String, Audio> kv : playing_audio_map.entrySet()) {
      int l = kv.getKey().length();
      // SE keys end in ___ plus one digit, so the three characters before the last are ___. For
      // example, "hit.ogg___3" has length 11 and substring(7,10) is ___. Any other key counts as
      // BGM.
      if ( kv.getKey().substring(l-4,l-1).equals("___")) continue;
      // changeGain both stores the value and applies it to the current source.
      kv.getValue().changeGain(vol);
    }
  }
  
  public void changeSEGain(float vol) {
    for (Map.Entry<String, Audio> kv : playing_audio_map.entrySet()) {
      int l = kv.getKey().length();
      // The same suffix test inverted, so only SE slots change.
      if ( !kv.getKey().substring(l-4,l-1).equals("___")) continue;
      kv.getValue().changeGain(vol);
    }
  }

  public void changeSpecificBGMGain(String path,float vol) {
    // Only a playing BGM is affected; a stopped one keeps its stored gain.
    if (playing_audio_map.containsKey(path)) {
      playing_audio_map.get(path).changeGain(vol);
    }
  }
}
