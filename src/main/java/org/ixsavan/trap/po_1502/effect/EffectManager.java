/*
 * Keeps three layers of live effects (index 0 back, 1 middle, 2 front) in static lists, advances
 * them once per call to move, and draws each layer with its own method. The add methods only put
 * effects into per-layer pending lists, and executeAdd moves those into the live lists after
 * move's removal pass, so adding never changes a live list while it is being walked. drawBack
 * resets the shared timing total, so each frame expects drawBack, then draw, then drawFront.
 * drawFront prints a per-layer breakdown when the total draw time goes past one 60fps frame.
 */
package org.ixsavan.trap.po_1502.effect;

import java.util.ArrayList;
import java.util.Iterator;

import org.ixsavan.trap.po_1502.lib4IO.Window;

public class EffectManager {
	
	private final static ArrayList<Effect>[] effects=new ArrayList[3];
	private final static ArrayList<Effect>[] effectsAdd=new ArrayList[3];
	//60fpsでの1フレームの長さ（ナノ秒）
	private static final float len=1.6666667E07f;
	private EffectManager(){}
	
	static {
		for (int i = 0; i < effects.length; i++) {
			effects[i]=new ArrayList<Effect>();
		}
		for (int i = 0; i < effectsAdd.length; i++) {
			effectsAdd[i]=new ArrayList<Effect>();
		}
	}
	
	/**
	 * エフェクトの位置を変える<br>
	 * $add(Effect e)でエフェクトを追加することができる
	 */
	public static void move(){
		for (ArrayList<Effect> list : effects) {
			for (Iterator<Effect> it=list.iterator();it.hasNext();) {
				Effect e=it.next();
				// An effect whose move returns false is removed through the iterator, which is
				// what allows removal while looping.
				if(e.move()==false){
					it.remove();
				}
			}
		}
		// Pending effects join the live lists only after the removal pass, so an effect added now
		// is first moved on the next call.
		executeAdd();
	}
	
	private static long spans;
	
	private static long spanb;
	/**
	 * BACK EFFECTをdrawする
	 */
	public static void drawBack() {
		// The total is reset only here, so draw and drawFront add to the value this call starts.
		spans=0;
		final long begin=System.nanoTime();
		for (Effect e : effects[0]) {
			e.draw();
		}
		spanb=System.nanoTime()-begin;
		spans+=spanb;
	}
	
	private static long spanm;
	/**
	 * MIDDLE EFFECTをdrawする
	 */
	public static void draw() {
		final long begin=System.nanoTime();
		for (Effect e : effects[1]) {
			e.draw();
		}
		spanm=System.nanoTime()-begin;
		spans+=spanm;
	}
	
	private static long spanf;
	/**
	 * FRONT EFFECTをdrawする
	 */
	public static void drawFront() {
		final long begin=System.nanoTime();
		for (Effect e : effects[2]) {
			e.draw();
		}
		spanf=System.nanoTime()-begin;
		spans+=spanf;
		// The printed values are fractions of one frame: a total of 20,000,000 ns prints 1.2 for
		// ALL EFFECT.
		if(spans>len){//16ms
			System.out.println("!!!!OVER!!!!");//できるだけ出てこないようにしたいね。
			System.out.println("BACK EFFECT   : "+spanb/len);
			System.out.println("MIDDLE EFFECT : "+spanm/len);
			System.out.println("FRONT EFFECT  : "+spanf/len);
			System.out.println("ALL EFFECT    : "+spans/len);
			System.out.println();
		}
	}
	
	/**
	 * エフェクトを追加する
	 */
	public static void add(Effect e){
		// An effect that fails this test is dropped, not queued, so it never appears.
		if(Window.GL20_flag || e.SwingSupported()){
			effectsAdd[1].add(e);
		}
	}
	
	/**
	 * エフェクトを追加する
	 */
	public static void addToBack(Effect e){
		if(Window.GL20_flag || e.SwingSupported()){
			effectsAdd[0].add(e);
		}
	}
	
	/**
	 * エフェクトを追加する
	 */
	public static void addToFront(Effect e){
		if(Window.GL20_flag || e.SwingSupported()){
			effectsAdd[2].add(e);
		}
	}
	
	/**
	 * effectsAdd内のエフェクトをeffectsに追加する
	 */
	public static void executeAdd(){
		for (int i = 0; i < effectsAdd.length; i++) {
			for (Effect effect : effectsAdd[i]) {
				effects[i].add(effect);
			}
			// The pending list is emptied after copying so each effect is added only once.
			effectsAdd[i].clear();
		}
	}
	
	/**
	 * すべてのエフェクトを削除する
	 */
	public static void clear(){
		// Pending effects are cleared too, so nothing queued before this call shows up later.
		for (ArrayList<Effect> list : effects) {
			list.clear();
		}
		for (ArrayList<Effect> list : effectsAdd) {
			list.clear();
		}
	}
}
