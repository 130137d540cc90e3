/*
 * Measures wall-clock milliseconds since the last start call. The start time is one static field
 * shared by every caller in the process.
 */
package org.ixsavan.trap.po_1502.effect;

/**
 * これは内部デバッグ用です。
 */
public class StopWatch {
	private static long lastTime;
	private StopWatch(){};
	/**
	 * これは現在時間を計測するようにします。そして、以降、getTimeで測った時間を変数に代入することで経過時間を測ることができます。
	 */
	public static void start() {
		lastTime = System.currentTimeMillis();
	}
	/**
	 *これは前回のstartメソッドの呼び出しから経過した時間を取得します。もし、startが呼び出されていない場合は未定義です。
	 */
	public static long getTime() {
		return System.currentTimeMillis() - lastTime;
	}
}
