/*
 * Fills the screen with falling snow from a pool of 10000 particles. Each move call revives one
 * pooled particle above the top edge and advances all of them. Positions are screen coordinates,
 * with no map scroll applied.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;

public class SnowEffect extends Effect {
	static Sprite sp = new Sprite("main/resources/lightball.png",0,0);
	private static final int N = 10000;
	private class Particle{
		float x;
		float y;
		float sx;
		float sy;
		float size;
		boolean alive = false;
		void init(){
			x = Rand() * (Window.WIDTH + 200);
			// Flakes spawn 50 units above the top, across a band 200 units wider than the window,
			// because they drift left as they fall.
			y = -50;
			size = Rand() * 25 + 5;
			sy = 10 + Rand() * 5 - 2.5f;
			sx = 6 + Rand() * 3 - 1.5f;
			// Speeds scale with size / 30, so a size-15 flake moves at half the base speed of a
			// size-30 one.
			sx *= size / 30;
			sy *= size / 30;
			alive = true;
		}
		void move(){
			if (!alive) {
				return;
			}
			sx += (Rand() * 2 - 1) * size / 30;
			x -= sx;
			y += sy;
			if (y > Window.HEIGHT) {
				alive = false;
			}
		}
		void draw(){
			if (!alive) {
				return;
			}
			sp.setPos(x, y);
			sp.setSize(size, size);
			sp.draw();
		}
	}
	Particle[] objectPool = new Particle[N];
	int poolIdx = 0;
	public SnowEffect(){
		for (int i = 0; i < N; i++) {
			objectPool[i] = new Particle();
		}
	}
	static {
		sp.setSize(30,30);
	}
	@Override
	public void draw() {
		for (Particle p : objectPool) {
			p.draw();
		}
	}
	@Override
	public boolean move() {
		for (int i = 0; i < 1; i++) {
			// The index advances before use, so the first slot revived is 1. A slot is reused
			// every 10000 calls even if its flake is still falling.
			objectPool[poolIdx = (poolIdx + 1) % N].init();
		}
		for (Particle p : objectPool) {
			p.move();
		}
		return true;
	}
	@Override
	public boolean SwingSupported() {
		return true;
	}
}
