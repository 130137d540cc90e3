/*
 * Runs a Swing game window: a fixed-size panel, two off-screen buffers and a loop thread that
 * drives the game at about 60 frames per second. The constructor builds the frame and creates the
 * thread without starting it; start or sleep must start it, and only once, since a Thread cannot
 * be started twice. On each frame, renderSet clears both buffers to white and points the public
 * dbg at the active one, game.move and game.draw paint through it, and drawScreen copies that
 * buffer onto the panel. halt clears running, so the loop ends after its current frame.
 */
package org.ixsavan.trap.po_1502.lib4IO;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * スイングのウィンドウです。<br>
 * ゲーム画面はこのウィンドウ上で展開されます。
 */
public class SwingWindow extends JFrame implements KeyListener, Runnable,
		WindowListener {

	/**
	 * 1秒間のフレーム数
	 */
	private static final int FPS = 60;

	private static final long serialVersionUID = 4576293125957260834L;
	private Thread thread = null;
	private IGameStructure game;
	private SwingPanel swingPanel;
	/**
	 * volatile because halt may be called from another thread while run reads it on the loop
	 * thread.
	 */
	private volatile boolean running;

	/**
	 * Holds the last 100 frame durations in nanoseconds, newest at index 0, and timeSum is kept
	 * equal to their sum; these are static, so every instance shares them.
	 */
	private static final long[] durationData = new long[100];
	private static long lastTime;
	private static long timeSum;
	
	/**
	 * 秒間フレーム数表示
	 */
	private static final boolean FPS_SHOW = false;
	/**
	 * Graphics of whichever buffer is active; Sprite draws through it, and renderSet and
	 * setShrinkFlag replace it every frame.
	 */
	public Graphics dbg;

	private class SwingPanel extends JPanel {

		private static final long serialVersionUID = 5737223934847424638L;

		public SwingPanel() {
			setPreferredSize(new Dimension((int) (Window.WIDTH * Window.SCALE),
					(int) (Window.HEIGHT * Window.SCALE)));
			setBounds(0, 0, (int) (Window.WIDTH * Window.SCALE),
					(int) (Window.HEIGHT * Window.SCALE));
		}
	}

	/**
	 * コンストラクタ
	 * 
	 * @param argTitle
	 *            ウィンドウに表示されるタイトルを指定します。
	 * @param argGame
	 *            実装したIGameStructureインターフェースを参照します。
	 */
	public SwingWindow(String argTitle, IGameStructure argGame) {
		setTitle(argTitle);
		setResizable(false);
		game = argGame;
		swingPanel = new SwingPanel();
		running = false;
		getContentPane().add(swingPanel);
		pack();			// パネルのサイズに合わせる
		// showMessageDialog is modal, so construction waits here until the notice is dismissed.
		JOptionPane.showMessageDialog(this, "LWJGLが動作しませんでした。この環境は非推奨です。");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		addWindowListener(this); // 終了操作取得
		setVisible(true);
		thread = new Thread(this);
	}

	@Override
	public void windowActivated(WindowEvent arg0) {
	}

	@Override
	public void windowDeactivated(WindowEvent arg0) {
	}

	@Override
	public void windowDeiconified(WindowEvent arg0) {
	}

	@Override
	public void windowIconified(WindowEvent arg0) {
	}

	@Override
	public void windowOpened(WindowEvent arg0) {
	}

	@Override
	public void windowClosing(WindowEvent arg0) {
		// Closing the window is routed to Window.halt.
		Window.halt();
	}

	@Override
	public void windowClosed(WindowEvent arg0) {
	}

	/**
	 * ゲーム画面を表示します。<br>
	 * このメソッドを呼び出すことによりゲームが始まります。
	 */
	public void start() {
		running = true;
		thread.start();
	}

	@Override
	public void keyPressed(KeyEvent arg0) {

	}

	@Override
	public void keyReleased(KeyEvent arg0) {

	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}

	/**
	 * dbImage is WIDTH*SCALE by HEIGHT*SCALE; shrunkImage is WIDTH by HEIGHT and receives drawing
	 * while shrinkFlag is set.
	 */
	private Image dbImage = null;
	private Image shrunkImage = null;
	private boolean shrinkFlag = false;

	public void setShrinkFlag(boolean argFlag) {
		// argFlagがtrue => 縮小表示、false => 元に戻す
		if (shrinkFlag && !argFlag) {
			// Leaving shrink mode scales what was drawn into the small buffer up into the full
			// buffer, so the current frame carries over; both buffers must already exist, so
			// renderSet must have run first.
			Graphics tog = dbImage.getGraphics();
			tog.drawImage(shrunkImage, 0, 0, (int) (Window.WIDTH * Window.SCALE), (int) (Window.HEIGHT * Window.SCALE), 0, 0, Window.WIDTH,
					Window.HEIGHT, null);
		}
		if (!argFlag) {
			dbg = dbImage.getGraphics();
		} else {
			dbg = shrunkImage.getGraphics();
		}
		shrinkFlag = argFlag;
	}

	public boolean getShrinkFlag() {
		return shrinkFlag;
	}

	public void renderSet() {
		// 毎フレーム呼び出す
		if (dbImage == null) { // Image is null
			// createImage returns null until the frame is displayable, so the buffers are made
			// lazily and the frame's setup returns early if creation fails.
			dbImage = createImage(Utils.floor(Window.WIDTH * Window.SCALE),
					Utils.floor(Window.HEIGHT * Window.SCALE));
			if (dbImage == null) {
				System.out.println("Null Exception: cannot create buffer image");
				return;
			} else {
				dbg = dbImage.getGraphics();
			}
		}
		if (shrunkImage == null) { // Image is null
			shrunkImage = createImage(Window.WIDTH, Window.HEIGHT);
			if (shrunkImage == null) {
				System.out.println("Null Exception: cannot create buffer image");
				return;
			}
		}

		// Each buffer is reset to opaque SRC_OVER and cleared to white, so no composite or content
		// from the previous frame carries over.
		dbg = dbImage.getGraphics();
		((Graphics2D)dbg).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		dbg.setColor(Color.WHITE);
		dbg.fillRect(0, 0, Utils.floor(Window.WIDTH * Window.SCALE), Utils.floor(Window.HEIGHT * Window.SCALE));

		dbg = shrunkImage.getGraphics();
		((Graphics2D)dbg).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
		dbg.setColor(Color.WHITE);
		dbg.fillRect(0, 0, Window.WIDTH, Window.HEIGHT);

		// Re-points dbg at the buffer chosen by the current shrink mode, since the clearing above
		// left it on shrunkImage.
		setShrinkFlag(shrinkFlag);
	}
	
	public void drawScreen() {
		// 描画専用メソッド
		try {
			Graphics g = swingPanel.getGraphics();
			if ((g != null) && (dbImage != null)) {
				// In shrink mode the WIDTH by HEIGHT shrunk buffer, which the frame was drawn
				// into, is stretched to fill the panel.
				if (!shrinkFlag) {
					g.drawImage(dbImage, 0, 0, (int) (Window.WIDTH * Window.SCALE), (int) (Window.HEIGHT * Window.SCALE), null);
				} else {
					g.drawImage(shrunkImage, 0, 0, (int) (Window.WIDTH * Window.SCALE),
							(int) (Window.HEIGHT * Window.SCALE), 0, 0, Window.WIDTH,
							Window.HEIGHT, null);
				}
			}
			// Toolkit.sync flushes the drawing to the display; the panel Graphics is disposed
			// every frame because getGraphics creates a new context on each call.
			Toolkit.getDefaultToolkit().sync();
			if (g != null)
				g.dispose();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		// 初期処理 : Loadingメッセージの表示
		Window.loadingBegin();
		
		Text.load_fonts();
		
		game.init();
		Window.loadingEnd();
		while (running) {
			// FPS計算
			long starttime = System.nanoTime();
			Window.key.update();
			Window.am.update();
			renderSet(); // Imageとの描画面をセット
			game.move();
			game.draw();
			drawScreen();
			if (lastTime != 0) {
				long time = System.nanoTime();
				long duration = time - lastTime;
				// Adds the newest duration and subtracts the oldest, which the shift below drops.
				// For example, with every slot at 16,666,667 ns, timeSum is about 1.67e9, and
				// 1e9*100/timeSum gives 60.
				timeSum += duration
						- durationData[durationData.length - 1];
				for (int i = durationData.length - 2; i >= 0; i--) {
					durationData[i + 1] = durationData[i];
				}
				durationData[0] = duration;
				float fps = 1000000000f * durationData.length / timeSum;
				lastTime = time;
			} else {
				lastTime = System.nanoTime();
			}
			
			long duration = System.nanoTime() - starttime;
			// Remaining frame budget in milliseconds: with 1e9/60 = 16,666,666 ns per frame and
			// 5,000,000 ns spent, (16,666,666 - 5,000,000)/1,000,000 = 11 ms; a frame that overran
			// still sleeps 1 ms.
			long sleeptime = (1000000000L / FPS - duration) / 1000000;
			if (sleeptime <= 0)
				sleeptime = 1;
			if (sleeptime > 0) {
				try {
					Thread.sleep(sleeptime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void setSize(int x, int y) {
		swingPanel.setPreferredSize(new Dimension((int) (Window.WIDTH * Window.SCALE),
				(int) (Window.HEIGHT * Window.SCALE)));
		swingPanel.setSize(x, y);
		this.pack();
		// A fresh full-size buffer replaces the old one and drops its contents; dbg keeps pointing
		// at the old buffer until renderSet runs.
		dbImage = createImage(Utils.floor(Window.WIDTH * Window.SCALE),
				Utils.floor(Window.HEIGHT * Window.SCALE));
	}

	/**
	 * ゲーム画面が終了するときに呼び出します。
	 */
	public void halt() {
		running = false;
	}

	/**
	 * ゲームのスレッドを開始します。
	 */
	public void sleep() {
		// Starts the same loop thread as start but leaves running unchanged, so the loop exits at
		// once unless running is already true.
		thread.start();
	}

}
