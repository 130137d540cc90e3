/*
 * A large jumping enemy that shoots fire, melts snow and hurts on touch, all through its AI list.
 * AISlimeMoving handles the jumps. AICount, built with the fire interval, supplies the count that
 * drives the animation. setImage maps the facing direction to a sprite row and the count to a
 * column of a 7-column sheet. draw then offsets the 64-pixel image by 8 to centre it on the
 * 48-pixel body.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import java.util.HashMap;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIKnockBack;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIMeltSnow;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIAttackWIthFire;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AICount;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AISlimeMoving;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AITouchFireDamage;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.stage.Stage;

public class EnemyUsingFrame extends Enemy {
		
	//表示系の用意
	private MapSprite enemySprite;

	//各種ステータス
	private static final float STATUS_MAX_HP = 8;
	private static final float STATUS_ATTACK = 0.36f;
	
	private static final float REACTION_DISTANCE = 600;
	
	private static final int WAITING_TIME = 75;
	private static final int JUMPING_TIME = 25;
	private static final float JUMP_DISTANCE = 120;
	
	private static final float STATUS_SPEED = 1.2f;
	private static final float BALL_SPEED = 5.0f;
	private static final int FIRE_INTERVAL = 100;
	
	private static final float DRAW_WIDTH = 64;
	private static final float DRAW_HEIGHT = 64;

	private static final float WIDTH = 48;
	private static final float HEIGHT = 48;
	
	private static final int START_MOVING_TIME = 62;

	//コンストラクタ
	public EnemyUsingFrame(Stage stage) {
		super(stage, STATUS_MAX_HP, STATUS_ATTACK, STATUS_SPEED, REACTION_DISTANCE);
		aiSlimeMoving = new AISlimeMoving(this, WAITING_TIME, JUMPING_TIME, JUMP_DISTANCE, START_MOVING_TIME);
		addAI(aiSlimeMoving);
		
		setSize(WIDTH, HEIGHT);
		// 移動補正ジャンプ用の当たり判定
		setShapeAsRectangleCross(WIDTH, HEIGHT);
		addAI(new AITouchFireDamage(this));
		addAI(new AIAttackWIthFire(this, FIRE_INTERVAL, BALL_SPEED));
		addAI(new AIMeltSnow(this));
		addAI(new AIKnockBack(this));
		// aiCount is kept in a field because setImage reads its count on every frame.
		aiCount = new AICount(this, FIRE_INTERVAL);
		addAI(aiCount);

		//表示系の用意
		enemySprite = new MapSprite("main/resources/img/enemy/turtle.png", DRAW_WIDTH, DRAW_HEIGHT, 0, 0, 64, 64);
	}
	
	private AICount aiCount;
	private AISlimeMoving aiSlimeMoving;

	//描画用
	@Override
	public void draw(){
			
		// ダメージ時の点滅
		if (hasDamaged() && ((damageTimer / 3) % 3) == 0 ) {
			// Blinks while damaged: the sprite is skipped whenever damageTimer/3 is a multiple of
			// 3.
			return ;
		}		
		setImage();
		
		float gapX = 8;
		float gapY = 8;
		
		enemySprite.setPos(posX - stage.getMapPosX()-gapX,
		                   posY - stage.getMapPosY()-gapY);
		
		enemySprite.draw();
	}
	
	
	/**
	 * Opposite directions share a row. Row 0 holds the four straight directions, row 1 the
	 * lower-left/upper-right diagonal, and row 2 the other diagonal. direction must be one of
	 * these eight keys, or get returns null and unboxing into int fails.
	 */
	private static HashMap<Direction, Integer> directionToRow = new HashMap<Direction, Integer>();
	static{
		directionToRow.put(Direction.LEFT, 0);
		directionToRow.put(Direction.RIGHT, 0);
		directionToRow.put(Direction.DOWN, 0);
		directionToRow.put(Direction.UP, 0);
		directionToRow.put(Direction.LOWER_LEFT, 1);
		directionToRow.put(Direction.UPPER_RIGHT, 1);
		directionToRow.put(Direction.LOWER_RIGHT, 2);
		directionToRow.put(Direction.UPPER_LEFT, 2);
	}
	
	/**
	 * The number of columns per sheet row; the chip id is FRAME_NUMBER * row + column.
	 */
	private final int FRAME_NUMBER = 7;
	// カウント値(0～99)から使用する列への対応表
	private static int[] frameToColumn = {
		6, 6, 6, 6, 6, 6,
		5, 5, 5, 5, 5, 5,
		5, 5, 5, 5, 5,
		4, 4, 4,
		3, 3, 3,
		2, 2, 2,
		1, 1, 1,
		
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		
		1, 1, 1,
		2, 2, 2,
		3, 3, 3,
		4, 4, 4,
		5, 5, 5, 5, 5,
		5, 5, 5, 5, 5, 5

	};
	
	private void setImage(){
		//Set the image drawn
		if(Mover.animationStop){
			// While animation is stopped, the chip set by the previous call stays, freezing the
			// frame.
			return ;
		}
		enemySprite.setChipID(1);
		
		//Enemyの向きからどの行数を使用するかを選択
		int row = directionToRow.get(direction);
		// frameToColumn has 100 entries: 29 counting down from column 6, 48 at column 0, and 23
		// climbing back to 5. The count must therefore stay within 0-99.
		int column = frameToColumn[aiCount.getCount()];

		
		int id = 0;
		// For example, facing LOWER_RIGHT (row 2) at count 0 (column 6) gives chip 7*2+6 = 20.
		id = FRAME_NUMBER * row + column;
	
		enemySprite.setChipID(id);
	}
}
