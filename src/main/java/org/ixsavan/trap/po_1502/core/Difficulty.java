/*
 * Three difficulty levels; Main.setDifficulty(int) picks one by its position here.
 */
package org.ixsavan.trap.po_1502.core;

/**
 * ゲームの難易度を表します このクラスはEnumである為createできません。
 * 
 *
 */
public enum Difficulty {
	/**
	 * Order matters: index 0 is EASY, 1 is NORMAL, 2 is HARD.
	 */
	EASY,NORMAL,HARD;
}
