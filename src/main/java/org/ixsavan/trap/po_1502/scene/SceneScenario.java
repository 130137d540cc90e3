/*
 * Plays the story screens shown between stages, revealing a scenario text one character every four
 * frames over a looping animation of the girl throwing snowballs and a jumping slime. The static
 * scenarioNo picks the text and the next step. move reads keys and advances scenarioNo, while draw
 * advances the shared word counter that times both the text and the sprites. Numbers 0 to 3 each
 * lead into the next stage map, 4 hands over to event 0, and 5 is the epilogue that ends in the
 * end roll.
 */
package org.ixsavan.trap.po_1502.scene;

import java.awt.Point;

import org.ixsavan.trap.po_1502.effect.SceneChangeEffet;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.event.EventManager;
import org.ixsavan.trap.po_1502.lib4IO.KeyName;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.lib4IO.Text;
import org.ixsavan.trap.po_1502.lib4IO.Window;

public class SceneScenario extends Scene{
	// スプライトの準備
	private static Player player;
	private static Enemy enemy;
	/**
	 * Static, so setScenarioNo can jump to a given part; the constructor resets it to 0.
	 */
	private static int scenarioNo = 0; // シナリオの進行状況
	/**
	 * Advanced once per draw; the text shows word/4 characters and the sprite cycles use it as
	 * their clock.
	 */
	private static int word = 0; // 文字表示

	/**
	 * Set by getWord once the whole text is visible; it unlocks DECISION as a way to move on.
	 */
	private static boolean wordEnd = false;

	private SceneChangeEffet effect;
	/**
	 * While true, move steps the change effect each frame and only transitions once effect.move()
	 * returns false.
	 */
	private boolean effectFlag = false;

	public SceneScenario() {
		player = new Player();
		enemy = new Enemy();
		effect = new SceneChangeEffet();
		scenarioNo = 0;
	}

	@Override
	public void move() {
		//プロローグ終わり
		if(scenarioNo == 4){
			((SceneStage) getInstance(SceneStage.class)).nextMap();
			// Number 4 has no text, so in a single frame it opens event 0 and bumps the number to
			// 5.
			changeScene(SceneEvent.class);
			((SceneEvent)getCurrentScene()).setEvent(
					EventManager.getEvent(0));
			player.initialize();
			enemy.initialize();
			word = 0;
			wordEnd = false;
			scenarioNo++;
		}

		// アニメーションの停止を解除
		Mover.animationStop = false;

		// エピローグの表示、エピローグ終わり
		if(scenarioNo == 5){
			// word only passes 1000000 after the epilogue text is complete, because draw then adds
			// 10000 per frame. Fin therefore appears about 100 frames later, and only then does
			// DECISION end the game.
			if(word>1000000 && Window.key.isPressed(KeyName.DECISION)){

			player.initialize();
			enemy.initialize();
			word = 0;
			wordEnd = false;
			scenarioNo = 0;

				changeScene(SceneEndRoll.class);
				((SceneEndRoll)getInstance(SceneEndRoll.class)).initialize();

			}
			// The early return keeps the skip key and the effect below from ever applying to the
			// epilogue.
			return;
		}

		// scenario send
		if(Window.key.isPressed(KeyName.SUB)
				|| wordEnd && Window.key.isPressed(KeyName.DECISION)){
			// With GL20_flag set, the transition waits for the effect; without it, the transition
			// happens at once.
			if(Window.GL20_flag){
				effectFlag = true;
			} else {
				Window.playSE("main/resources/se/PoSE20.ogg");
				((SceneStage) getInstance(SceneStage.class)).nextMap();
				changeScene(SceneStage.class);
				player.initialize();
				enemy.initialize();
				word = 0;
				wordEnd = false;
				scenarioNo++;
			}
		}

		if(effectFlag && !effect.move()){
			Window.playSE("main/resources/se/PoSE20.ogg");
			((SceneStage) getInstance(SceneStage.class)).nextMap();
			changeScene(SceneStage.class);
			player.initialize();
			enemy.initialize();
			word = 0;
			wordEnd = false;
			scenarioNo++;
			effectFlag = false;
			// A fresh effect, so the next transition starts from the beginning.
			effect = new SceneChangeEffet();
		}
	}

	/**
	 * 画面表示
	 */
	@Override
	public void draw() {
		// 文字表示
		String w = getWord(word / 4); // このインスタンスのシナリオ文
		// For example, at word 40 the first 10 characters are shown, split into lines at each
		// newline.
		String[] words = w.split("\n");

		int place = 0;
		for (String s : words) {
			// The start moves 6.4 px left per character, so longer lines begin further left.
			Text.print(
					256f - s.length() * 8 * 0.8f,
					60f + place * 30, // 行は30px後にある
					0,
					s);
			place++;
		}
		word++;

		// 注意書き
		if(scenarioNo < 4){
			Text.print(397.6f,
					240f,
					0,
					Window.key.getKeyName(KeyName.SUB) + "キーでスキップ");
			if(wordEnd){
				Text.print(192f,
						290f,
						1,
						Window.key.getKeyName(KeyName.DECISION) + "キーではじめる");
			}
		}
		// エピローグだけはスキップ無し
		if (scenarioNo == 5) {
			if (wordEnd) {
				word += 10000;
			}
			if (word > 1000000) {
				Text.print(438f, 290f, 1, "Fin");
			}
			return;
		}

		// スプライト
		player.draw();
		enemy.draw();

		if(effectFlag)
			effect.draw();
	}

	private String getWord(int place) {
		String text = "";
		switch (scenarioNo) {
		case 0:
			text = "親子である女の子とその父は森の中で暮らして生計を立てていた。\n"
					+ "ある日、狩猟から帰ってきた父は玄関で倒れてしまう。\n"
					+ "高熱を出した父親を助けるため、\n"
					+ "書斎にあった本で見つけた薬草を集めようと考えた女の子は\n"
					+ "行ってはいけないと言い聞かされていた森の奥へ独りで入っていく。\n"
					+ "しかし、森の奥では、なにやらおかしなことが起きていた...。";
			break;
		case 1:
			text = "森の様子がおかしいと気づいた女の子は、父親から聞かされたお話を思い出す。\n"
					+ "森の奥には、人の魂を吸い取る妖精がいる。\n"
					+ "父が病気になったのはもしかして...\n"
					+ "そう考えた女の子は、その妖精の正体をも探るべく、\n"
					+ "森のさらに奥へ立ち入っていく...。";
			break;
		case 2:
			text = "女の子は森の奥にある湖にたどり着いたが、そこに現れたのは\n"
					+ "冷たい霊気を放つ妖精だった。\n"
					+ "妖精は、人の邪悪な霊気を食べて生きているという。\n"
					+ "女の子は父親を助けてもらおうとして妖精に懇願するが、\n"
					+ "妖精は何も答えぬまま、森の奥山の方へ消えてしまった。\n"
					+ "女の子は妖精を追いかけて、その山へ向かう...。";
			break;
		case 3:
			text = "妖精が棲んでいたのは山にある洞窟。\n"
					+ "そこには妖精が集めた霊気が結晶となっていた。\n"
					+ "この石を元あった場所に還せば、そこには生気が宿るという。\n"
					+ "女の子は石を手に入れるため、妖精の棲む洞窟の中へ入っていく...。";
			break;
		case 5:
			text = "石を手に入れた女の子はすぐに彼女の家へと走った。\n"
					+ "石を女の子の父親の元へ還すと、父親は次第に元気を取り戻していった。\n"
					+ "でもどうしてあの日、父は妖精に魂を吸われてしまったのだろう。\n"
					+ "女の子は森の奥へ行ったことを父親に言うことは出来なかった。\n"
					+ "父親を心配させたくなかったからだ。\n"
					+ "女の子は小さなわだかまり抱えながらも、妖精の棲む森の中で\n"
					+ "その後も父親と二人で暮らしたという...。";
			break;

		default:
			break;
		}
		// 文末まで表示したら読み終わりとする
		if (text.length() < place) {
			wordEnd = true;
			place = text.length();
		}
		return text.substring(0, place);
	}

	/**
	 * シナリオ番号を設定する。
	 * @param sceneNo
	 */
	public static void setScenarioNo(int sceneNo) {
		scenarioNo = sceneNo;
	}

	private static class Player {
		private static MapSprite playerSprite;
		private static MapSprite snowBall;
		private static Point ballCoodinates;
		private static int time;

		public Player() {
			playerSprite = new MapSprite("main/resources/girl.png", 32, 64, 0, 0, 32, 64);
			snowBall = new MapSprite("main/resources/snowball.png", 30, 30, 0, 0, 30, 30);
			snowBall.setChipID(4);
			initialize();
		}

		private void draw() {
			// 雪玉の投擲
			if (word % 150 == 120) {
				ballCoodinates.setLocation(playerSprite.getX(), playerSprite.getY());
			}
			ballCoodinates.translate(-5, 0);
			snowBall.setPos(ballCoodinates.x, ballCoodinates.y);
			snowBall.draw();

			// 動作の分岐
			if (word % 150 > 135) {
				// 投げ終わった姿勢のまま待機
			} else if (word % 150 > 120) {
				// 雪玉を投げる動作中
				// ポーズ
				playerSprite.setChipID(21 + (word / 5) % 3);
			} else { // 普通の運動状態
				// ID 14 ~ 20
				playerSprite.setChipID(14 + (time / 5) % 7);
				// time only grows while walking, so the girl moves left 1 px per walking frame and
				// stops during the throw.
				time++;
			}
			playerSprite.setPos(512 - time, 320);
			playerSprite.draw();
		}

		/**
		 * 使う前にこの初期化関数を呼ぶ使い回されるクラス
		 */
		private void initialize() {
			// 雪玉
			ballCoodinates = new Point(-100,-100);
			time = 0;
		}
	}

	private static class Enemy {
		private static MapSprite enemy;

		private int x;
		private int y;
		private int time;

		public Enemy() {
			enemy = new MapSprite("main/resources/img/enemy/slime.png", 32, 32, 0, 0);
			initialize();
		}

		private void draw() {
			// 回数制限
			if (time < 30) {
				// 放物線の動作
				jumping();
			} else if (time < 35) {
				// 待機状態
				waiting();
			} else {
				// ループ
				time = 0;
			}
			enemy.setPos(x, y);
			enemy.draw();
			// After the first cycle, time 35 resets to 0 and is raised to 1 on the same frame. A
			// loop is then 29 jump frames, 5 wait frames and one reset frame.
			time++;
		}

		/**
		 * 画像の待機位置
		 */
		private void waiting() {
			enemy.setChipID(0);
		}

		/**
		 * 放物線の動きと画像の変化。
		 */
		private void jumping() {
			// 放物線のスピードと範囲(sin(0~Pi))
			double theta = ((double) time) * Math.PI / 30 % Math.PI;
			x--;
			// theta runs from 0 to nearly pi over 30 frames, so y rises from 350 to 290 at time 15
			// and then falls back. x drifts 1 px left per jump frame and is only reset by
			// initialize.
			y = 350 - (int) (60 * Math.sin(theta));
			if (time < 4) {
				enemy.setChipID(1);
			} else {
				enemy.setChipID(2);
			}
		}

		/**
		 * 使う前にこの初期化関数を呼ぶ使い回されるクラス
		 */
		private void initialize() {
			time = 0;
			x = 350;
			y = 350;
		}
	}
}
