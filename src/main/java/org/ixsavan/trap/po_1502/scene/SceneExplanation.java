/*
 * Shows a three-page guide to the controls and rules over the menu, paged with left and right and
 * closed with the cancel key. move reads input behind a countdown that spaces out page changes.
 * draw paints the menu underneath, the panel, one dot per page and the text of the selected page.
 * As an overlay scene it keeps the menu music playing when entered and left.
 */
package org.ixsavan.trap.po_1502.scene;

import org.ixsavan.trap.po_1502.lib4IO.KeyName;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Text;
import org.ixsavan.trap.po_1502.lib4IO.Window;

public class SceneExplanation extends Scene {
	/**
	 * These sprites are static but set in the constructor, which Scene lets run only once.
	 */
	private static Sprite background;
	private static Sprite[] point = new Sprite[2];
	private int wait;
	private int cursolNumber;

	/**
	 * ITEM is the page count; cursolNumber stays within 0 to ITEM-1.
	 */
	private static final int ITEM = 3;
	private static final int INTERVAL = 10;

	// コンストラクタ
	public SceneExplanation() {
		background = new Sprite("main/resources/operation.png", 56, 60, 400, 310, true);
		point[0] = new Sprite("main/resources/operationPoint.png", 0, 0, 16, 16, true);
		point[1] = new Sprite("main/resources/operationSelectedPoint.png", 0, 0, 16, 16, true);
		wait = 0;
		cursolNumber = 0;
	}

	@Override
	public void move() {
		// Input is read only while wait is negative. A page change sets wait to 10 and the
		// decrement below makes it 9, so ten frames pass before the next change; holding a
		// direction turns one page every 11 frames, as isPressed reports a held key.
		if(wait<0) {
			if(Window.key.isPressed(KeyName.LEFT) && cursolNumber>0) {
				cursolNumber--;
				wait = INTERVAL;
			}
			if(Window.key.isPressed(KeyName.RIGHT) && cursolNumber<ITEM-1) {
				cursolNumber++;
				wait = INTERVAL;
			}
			// onPressed reacts once per press. Resetting wait and the cursor makes the guide
			// reopen on page 0 and accept input at once, since wait drops to -1 this frame.
			if(Window.key.onPressed(KeyName.CANCEL)) {
				Scene.changeScene(SceneMenu.class);
				wait = 0;
				cursolNumber = 0;
			}
		}
		wait--;
	}

	@Override
	public void draw() {
		// The menu is drawn first as the backdrop; only its draw is called, not its move.
		Scene.getInstance(SceneMenu.class).draw();
		background.draw();
		for(int i = 0; i < ITEM; i++) {
			// point[1], the selected point, marks the current page and point[0] the others; each
			// dot is 20 pixels apart.
			point[cursolNumber==i ? 1 : 0].setPos(220+i*20, 40);
			point[cursolNumber==i ? 1 : 0].draw();
		}
		// Text starts at y 65, with 20 pixels per line after the title; headings are cyan and
		// descriptions white.
		int top = 65;
		// Each case prints one page; case 2 runs lowest, to y 340.
		switch(cursolNumber) {
		case 0:
			Text.print(65, top, 1, "操作説明", 255, 255, 255);
			Text.print(80, top + 35, 0, "↑ ↓ → ← キー", 0, 255, 255);
			Text.print(100, top + 55, 0, "[メニュー中]選択肢を選びます", 255, 255, 255);
			Text.print(100, top + 75, 0, "[フィールド中]プレイヤーを動かします", 255, 255, 255);
			Text.print(80, top + 95, 0, "決定キー", 0, 255, 255);
			Text.print(100, top + 115, 0, "[メニュー中]選択の決定をします", 255, 255, 255);
			Text.print(100, top + 135, 0, "[フィールド中]周りの雪を取得できます", 255, 255, 255);
			Text.print(80, top + 155, 0, "キャンセルキー", 0, 255, 255);
			Text.print(100, top + 175, 0, "[メニュー中]前の画面に戻ります", 255, 255, 255);
			Text.print(100, top + 195, 0, "[フィールド中]普通の雪弾を発射します", 255, 255, 255);
			Text.print(80, top + 215, 0, "サブキー", 0, 255, 255);
			Text.print(100, top + 235, 0, "[フィールド中]特殊な雪弾を発射します", 255, 255, 255);
			break;
		case 1:
			Text.print(65, top, 1, "操作説明", 255, 255, 255);
			Text.print(80, top + 35, 0, "ポーズキー（スペースキー）", 0, 255, 255);
			Text.print(100, top + 55, 0, "[フィールド中]ポーズできます", 255, 255, 255);
			Text.print(100, top + 75, 0, "[ポーズ中]ポーズをやめます", 255, 255, 255);
			Text.print(80, top + 95, 0, "マップキー（Shiftキー）", 0, 255, 255);
			Text.print(100, top + 115, 0, "[フィールド中]ミニマップの表示/非表示を切り替えます", 255, 255, 255);
			Text.print(100, top + 135, 0, "[ポーズ中]マップが表示されます", 255, 255, 255);

			break;
		case 2:
			Text.print(65, top, 1, "このゲームについて", 255, 255, 255);
			Text.print(80, top + 35, 0, "目的", 0, 255, 255);
			Text.print(100, top + 55, 0, "お父さんのために、ハーブを全て回収してください", 255, 255, 255);
			Text.print(100, top + 75, 0, "遭遇する敵は基本的に倒さなくても問題ありません", 255, 255, 255);
			Text.print(80, top + 95, 0, "敵", 0, 255, 255);
			Text.print(100, top + 115, 0, "敵はあらゆる手段であなたを攻撃します", 255, 255, 255);
			Text.print(100, top + 135, 0, "キャンセルキーで雪弾を発射して戦いましょう", 255, 255, 255);
			Text.print(80, top + 155, 0, "雪弾", 0, 255, 255);
			Text.print(100, top + 175, 0, "雪弾を撃つには、雪が必要です", 255, 255, 255);
			Text.print(100, top + 195, 0, "決定キーを押して、周りの雪を回収しましょう", 255, 255, 255);
			Text.print(80, top + 215, 0, "サブ武器", 0, 255, 255);
			Text.print(100, top + 235, 0, "フィールドにある箱に触れると、武器を拾えます", 255, 255, 255);
			Text.print(100, top + 255, 0, "武器を拾うと、サブキーで撃てるようになります", 255, 255, 255);
			Text.print(100, top + 275, 0, "うまく使って敵を退けましょう", 255, 255, 255);
			break;
		}
	}
}
