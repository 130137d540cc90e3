/*
 * A boss that attacks with snow in timed phases and warps each time it loses a sixth of its
 * starting HP. Its movement, touch damage, snow piling and phase control go into one list. The
 * warp AI runs that list only while it is not warping. A second AI appends a beam phase to the
 * phase control once HP falls to a third. draw reads the warp AI's progress to fade the sprite out
 * and back in.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import java.util.ArrayList;

import org.ixsavan.trap.po_1502.effect.AuraEffect;
import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.effect.SmokeEffect3;
import org.ixsavan.trap.po_1502.entity.EntityWeapon;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIPushed;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIAttackWithDirectedSnowBeam;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIAttackWithSnow4Way;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIDirectedAttackWithSnow;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIMoveAndAttackWithSnow8Way;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIPhaseControl;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIPileSnow;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AITouchDamage;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.EnemyAI;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.lib4IO.Utils;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * HPが一定量減るたびにワープし、フェーズごとに雪で攻撃するボス
 *
 */
public class EnemyBossFairy extends BossEnemy {

	// 仕様・ステータス
	private static final int STATUS_MAX_HP = 100;
	private static final float STATUS_ATTACK = 0.3f;
	private static final float STATUS_SPEED = 3.0f;
	private static final float STATUS_REACTION_DIST = 30f;

	/**
	 * The sprite chip is 96x128, while the collider and size use the 60x60 HIT values.
	 */
	private static final float WIDTH = 96f;
	private static final float HEIGHT = 128f;
	private static final float HIT_WIDTH = 60;
	private static final float HIT_HEIGHT = 60;

	/**
	 * Draw-time animation counters: cnt counts frames within ANIME_SPAN, and chipid selects one of
	 * ANIME_CNT_MAX sprite chips.
	 */
	private int cnt = 0;
	private int ANIME_SPAN = 10;
	private int chipid = 0;
	private static final int ANIME_CNT_MAX = 5;
	/**
	 * Owns the main AI list, and draw reads its rate for transparency.
	 */
	private AIBossFairyHPCheckAndWarp aiwarp;
	private boolean effectFlag = false;

	private static MapSprite enemySprite;
	static {
		// Static, so every instance shares one sprite and its chip, alpha and position state.
		enemySprite = new MapSprite("main/resources/img/enemy/testboss.png", (int)WIDTH, (int)HEIGHT, 0, 0);
		enemySprite.setSize(WIDTH, HEIGHT);
	}

	public EnemyBossFairy(Stage stage) {

		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, STATUS_REACTION_DIST);

		setShapeAsRectangle(HIT_WIDTH, HIT_HEIGHT);
		setSize(HIT_WIDTH, HIT_HEIGHT);

		cnt = 0;
		chipid = 0;

		// These AIs are not registered with addAI. They run only through aiwarp, so all of them
		// pause while a warp is in progress.
		ArrayList<AI> ailist = new ArrayList<AI>();

		// 基本的なAI
		AI ai;
		ai = new AIPushed(this);
		ailist.add(ai);

		// 接触ダメージ
		ai = new AITouchDamage(this);
		ailist.add(ai);

		ai = new AIPileSnow(this);
		ailist.add(ai);


		// 4方向ランダムに雪を投げる
		AIAttackWithSnow4Way ai_quadsnow = new AIAttackWithSnow4Way(this, 30);
		// プレイヤーに向かって雪を投げつける
		AIDirectedAttackWithSnow ai_dirsnow = new AIDirectedAttackWithSnow(this, 15);
		// 移動しながら8方向に雪を投げる
		AIMoveAndAttackWithSnow8Way ai_move8waysnow = new AIMoveAndAttackWithSnow8Way(this, 45);

		// 各フェーズ→継続時間

		// 待機→4way→direct→8wayを3セット
		ArrayList<EnemyAI> AIPhaseList = new ArrayList<EnemyAI>();
		// Parallel to AIPhaseList: entry i is the length of phase i. As built, the three sets each
		// take 300+120+120+180 = 720, or 2160 in total. Null entries stand for idle phases.
		ArrayList<Integer> AIPhaseSpan = new ArrayList<Integer>();
		int time_sleep = 300;
		int time_quad = 120;
		int time_dir = 120;
		int time_8way = 180;
		int time_beam = 180;

		// 登場後、攻撃開始までの待機時間
		AIPhaseList.add(null);
		AIPhaseSpan.add(time_sleep);

		// 1
		AIPhaseList.add(ai_quadsnow);
		AIPhaseSpan.add(time_quad);
		AIPhaseList.add(ai_dirsnow);
		AIPhaseSpan.add(time_dir);
		AIPhaseList.add(ai_move8waysnow);
		AIPhaseSpan.add(time_8way);

		// 2
		AIPhaseList.add(null);
		AIPhaseSpan.add(time_sleep);

		AIPhaseList.add(ai_quadsnow);
		AIPhaseSpan.add(time_quad);
		AIPhaseList.add(ai_dirsnow);
		AIPhaseSpan.add(time_dir);
		AIPhaseList.add(ai_move8waysnow);
		AIPhaseSpan.add(time_8way);

		// 3
		AIPhaseList.add(null);
		AIPhaseSpan.add(time_sleep);

		AIPhaseList.add(ai_quadsnow);
		AIPhaseSpan.add(time_quad);
		AIPhaseList.add(ai_dirsnow);
		AIPhaseSpan.add(time_dir);
		AIPhaseList.add(ai_move8waysnow);
		AIPhaseSpan.add(time_8way);

		AIPhaseControl ai_phasecon = new AIPhaseControl(this, AIPhaseList, AIPhaseSpan);
		ailist.add(ai_phasecon);
		// The warp AI wraps the list that holds phase control, so phase timing does not advance
		// during a warp.
		aiwarp = new AIBossFairyHPCheckAndWarp(this, ailist);
		this.addAI(aiwarp);
		// Registered separately from ailist, so its HP check keeps running even while warping. The
		// beam phase lasts time_beam, which is 180.
		this.addAI(new AIBossFairyHPCheckAndAddBeamAI(this, ai_phasecon, new AIAttackWithDirectedSnowBeam(this, 60, 40), time_beam));

	}

	@Override
	public void draw() {

		// Flicker after damage: damageTimer/3 % 3 == 0 hides the sprite for damageTimer 0–2, 9–11,
		// 18–20 and so on. That is one frame group in three.
		if (hasDamaged() && damageTimer / 3 % 3 == 0) {
			return;
		}

		// chipid steps once every ANIME_SPAN draws and wraps at 5. With a span of 10 a full cycle
		// takes 50 draws; after the beam AI sets it to 6, it takes 30.
		cnt = (cnt + 1) % ANIME_SPAN;

		if (cnt == 0) chipid = (chipid + 1) % ANIME_CNT_MAX;

		enemySprite.setChipID(chipid);
		// ワープ中は透過させる
		enemySprite.setAlpha((int) (255f * (1.0f - aiwarp.getRate())));

		// Offsets that place the 96x128 image around the 60x60 collider.
		float gapX = 18;
		float gapY = 49;
		enemySprite.setPos(posX - stage.getMapPosX() - gapX, posY - stage.getMapPosY() - gapY);

		enemySprite.draw();

	}

	@Override
	public void move(){
		super.move();
		// effectFlag makes the aura start only once, on the first move. clearParticle empties
		// earlier aura particles first.
		if (!effectFlag){
			effectFlag = true;
			// エフェクト
			AuraEffect.clearParticle();
			EffectManager.add(new AuraEffect(this, 100, stage));
		}
	}



	private class AIBossFairyHPCheckAndWarp extends EnemyAI {
		private static final int SE_NUM_WARP = 17;

		/**
		 * bef is the current HP threshold level. span, one sixth of the starting HP, is the damage
		 * that triggers a warp.
		 */
		private float bef = 1.0f;
		private int steps = 6;
		private int step = 0;
		private float span = 1f / 6f;

		private boolean warping;
		private int cnt;
		private int warp_time;
		private ArrayList<AI> ailist; // 元のAIリスト

		public AIBossFairyHPCheckAndWarp(Enemy enemy, ArrayList<AI> ailist) {
			super(enemy);
			this.ailist = ailist;

			bef = enemy.hp; // 最初の時点でのHP
			span = bef / 6;
			step = 0;
			warping = false;
			cnt = 0;
			warp_time = 120;
		}

		@Override
		public void move() {
			 // ワープ処理
			 if (enemy.hp != bef && enemy.hp <= bef - span) {
				 step++;
				 bef  = enemy.maxHp * (steps - step) / steps;
				 enemy.hp = bef;
				 warping = true;
				 cnt = 0;

				 enemy.invincibleInfinity = true;

				 // 演出(SE追加)
				 enemy.playSE(SE_NUM_WARP);
			 }

			 // Runs the wrapped AIs in list order: pushed, touch damage, snow pile, then phase
			 // control.
			 if (!warping) {
				 // ワープ中でなければ元のAIを動かす
				 for (int i = 0;i < ailist.size();i++) {
					 ailist.get(i).move();
				 }
				 return;
			 }
			 // Warping
			 cnt ++ ;
			 // Pins hp to the threshold for the whole warp, on top of invincibleInfinity.
			 enemy.hp = bef;

			 // 演出
			 if (cnt%20 == 1){
				 enemy.playSE(SE_NUM_WARP);
				 EffectManager.addToFront(new SmokeEffect3(mover.posX+(float) (Math.random() * 60), mover.posY+(float) (Math.random() * 60), stage));
			 }

			 // 透過率変更するとこは draw() に
			 if (cnt >= warp_time) {
				 // Relocation happens on exactly cnt == warp_time, which is 120. The boss then
				 // stays in place until cnt reaches 240, when the warp ends and damage is allowed
				 // again.
				 if (cnt == warp_time) {
					 // 実際に場所変化

					 // ワープ前の位置にEntityWeaponを置く
					 int cx = Utils.round(mover.getCenterX() / stage.getChipSize()) * stage.getChipSize();
					 int cy = Utils.round(mover.getCenterY() / stage.getChipSize()) * stage.getChipSize();
					 EntityWeapon ew = new EntityWeapon(stage);
					 ew.posX = cx;
					 ew.posY = cy;
					 mover.addEntity(ew);

					int tx = 0,
						ty = 0;
					// With maxHp 100, each step lowers bef by about 16.67, so times goes 5, 4, 3,
					// 2, 1 and picks a different tile each warp. A times of 0 matches no branch
					// and leaves tx and ty at 0.
					int times = (int) (bef / span);
					if (times == 5) {
						tx = 3;
						ty = 3;
					} else if (times == 4) {
						tx = 31;
						ty = 23;

					} else if (times == 3) {
						tx = 31;
						ty = 3;
					} else if (times == 2) {
						tx = 3;
						ty = 23;
					} else if (times == 1) {
						tx = 17;
						ty = 13;
					}
					 // 出口決定
					 enemy.posX = tx * stage.getChipSize();
					 enemy.posY = ty * stage.getChipSize();
				 } else if (cnt >= 2*warp_time) {
					 // ワープ復帰!
					 warping = false;

					 enemy.invincibleInfinity = false;
				 }
			 }


		}




		/**
		 * Rises over the first warp_time and falls over the second. With warp_time 120: cnt 60
		 * gives 0.5, cnt 120 gives 1, cnt 180 gives 0.5 and cnt 240 gives 0.
		 */
		public float getRate() {
			if (cnt <= warp_time) {
				return (float) cnt / warp_time;
			}
			return ((float)(2*warp_time-cnt)/warp_time);
		}
	}

	/**
	 * One-shot trigger: it adds targetAI as a new phase the first time HP reaches limit.
	 */
	private class AIBossFairyHPCheckAndAddBeamAI extends EnemyAI {

		private boolean added;
		private float limit; // HPがこれ以下になったら
		private EnemyAI targetAI;
		private AIPhaseControl phasecon;
		private int targetspan;

		public AIBossFairyHPCheckAndAddBeamAI(Enemy enemy, AIPhaseControl phasecon, EnemyAI targetAI, int targetspan) {
			super(enemy);
			this.phasecon = phasecon;
			this.targetAI = targetAI;
			this.targetspan = targetspan;
			added = false;
			// With a starting HP of 100, limit is about 33.3.
			limit = enemy.hp / 3; // 初期HP / 3以下で挙動が変化する
		}

		@Override
		public void move() {
			// added keeps this from appending the beam phase more than once.
			if (!added && enemy.hp <= limit) {
				added = true;
				phasecon.add(targetAI, targetspan);
				// Speeds up this boss's animation; a new boss starts at the normal span.
				ANIME_SPAN = 6; // アニメーションが速くなる
			}
		}




	}



}
