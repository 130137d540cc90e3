/*
 * Defines a 4-HP slime that hops with AISlimeMoving (15 frames waiting, 30 jumping, distance 135)
 * and splits through AISplit. AISplit is given the movement AI and this class's children list,
 * which getChildren exposes, and hasSplit passes on the AI's decision. draw picks the chip from
 * the current jump frame through frameToId.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import java.util.ArrayList;
import java.util.List;

import org.ixsavan.trap.po_1502.entity.mover.ai.AIKnockBack;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AISlimeMoving;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AISplit;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AITouchDamage;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * 生きていたときは移動しダメージを与える + 分裂
 * 死んでしまったときは分裂する
 */
public class EnemySplit extends Enemy {

	private MapSprite enemySprite;

	/** パラメータ：最大HP */
	private static final float STATUS_MAX_HP = 4.0f;
	/** パラメータ：攻撃力 */
	private static final float STATUS_ATTACK = 0.24f;
	/** パラメータ：認識距離 */
	private static final float REACTION_DISTANCE = 400;

	/** AI用パラメータ：待機している時間 */
	private static final int WAITING_TIME = 15;
	/** AI用パラメータ：跳んでいる時間 */
	private static final int JUMPING_TIME = 30;
	/** AI用パラメータ：ジャンプするときの移動距離 */
	private static final float JUMP_DISTANCE = 135;
	/** AI用パラメータ：移動速度 */
	private static final float STATUS_SPEED = 3.0f;

	/** 描画時の幅 */
	private static final float DRAW_WIDTH = 32;
	/** 描画時の高さ */
	private static final float DRAW_HEIGHT = 32;
	/** 当たり判定サイズ：幅 */
	private static final float WIDTH = 30;
	/** 当たり判定サイズ：高さ */
	private static final float HEIGHT = 30;


	/**
	 * Both AIs are kept in fields: draw reads the jump frame from aiSlimeMoving, and hasSplit
	 * delegates to aiSplit.
	 */
	private AISlimeMoving aiSlimeMoving;
	private AISplit aiSplit;

	/*** 分裂した子のリスト */
	private ArrayList<EnemySplitChild> children = new ArrayList<>(3);


	/**
	 * 分裂する敵
	 *
	 * @param stage 配置されたステージ
	 */
	public EnemySplit(Stage stage) {
		// スーパークラスのコンストラクタ
		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, REACTION_DISTANCE);

		// 当たり判定をセット
		this.setSize(WIDTH, HEIGHT);
		this.setShapeAsRectangle(WIDTH, HEIGHT);

		// AIを補完
		aiSlimeMoving = new AISlimeMoving(this, WAITING_TIME, JUMPING_TIME, JUMP_DISTANCE);
		this.addAI(aiSlimeMoving); // ゼリーの移動
		this.addAI(new AITouchDamage(this)); // 接触ダメージ
		// AISplit takes the aiSlimeMoving instance, so it has to be built after the movement AI.
		aiSplit = new AISplit(this, aiSlimeMoving, children);
		this.addAI(aiSplit); // ヒット⇒分裂
		this.addAI(new AIKnockBack(this)); // のけぞる、気絶する

		// 画像
		enemySprite = new MapSprite(
				"main/resources/img/enemy/slime.png",DRAW_WIDTH, DRAW_HEIGHT, 0, 0, 32, 32);
	}

	/** ジャンプ中の経過フレーム→画像ID */
	private static int[] frameToId = {
		0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 0, 0, 0,
	};

	/**
	 * frameToId has 30 entries, one per JUMPING_TIME frame, so getCurrentJumpingTime must stay in
	 * 0..29. Chips rise 0, 1, 2 and fall back; for example, frame 10 shows chip 2.
	 */
	@Override
	public void draw() {
		// 点滅
		if (this.hasDamaged() && (damageTimer / 3 % 3 == 0)) {return;}

		enemySprite.setChipID(frameToId[aiSlimeMoving.getCurrentJumpingTime()]);

		// マップ上の描画位置補正
		float gapX = (DRAW_WIDTH - WIDTH) / 2;
		// The horizontal gap is (32 - 30) / 2 = 1. The vertical gap is 1 + 1 = 2, which lifts the
		// image one pixel above centre.
		float gapY = (DRAW_HEIGHT - HEIGHT) / 2 + 1;
		enemySprite.setPos(posX - stage.getMapPosX() - gapX, posY - stage.getMapPosY() - gapY);
		enemySprite.draw();
	}

	/**
	 * すでに次フレームで分裂することが決定しているか
	 *
	 * @return 分裂決定済みなら{@code true}
	 */
	public boolean hasSplit() {
		return aiSplit.hasSplit();
	}

	/**
	 * 分裂した子のリストを返す(分裂する前ならば空リスト)
	 *
	 * @return 子のリスト
	 */
	public List<EnemySplitChild> getChildren() {
		return children;
	}
}
