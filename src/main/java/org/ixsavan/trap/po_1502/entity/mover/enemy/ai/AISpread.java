/*
 * Grows an enemy to its spread size when the player's center comes within 28 units, and shrinks it
 * back only once the player is beyond 100. Between those distances it keeps whichever size it has.
 * While spread it counts frames, and from the tenth frame on it damages the player within 35
 * units. It always runs.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;

public class AISpread extends EnemyAI {

	private boolean		opening = false;

	private static final float	OPENING_DISTANCE	= 28.0f;
	private static final float	CLOSING_DISTANCE	= 100.0f;
	private static final float	DAMAGE_DISTANCE		= 35.0f;

	private int		count;

	private float normalWidth, normalHeight, spreadWidth, spreadHeight;

	public AISpread(Enemy enemy, float normalWidth, float normalHeight, float spreadWidth, float spreadHeight) {
		super(enemy);

		count		= 0;

		this.normalWidth = normalWidth;
		this.normalHeight = normalHeight;
		this.spreadWidth = spreadWidth;
		this.spreadHeight = spreadHeight;
	}

	@Override
	public void move() {

		// プレイヤーの取得
		Player player = this.stage.getPlayer();

		// プレイヤーが近づいたとき
		if(!opening && enemy.isWithinDistanceCenter(player, OPENING_DISTANCE)) {

			// SE の再生
			enemy.playSE(14);

			opening = true;

			// 大きさを変更する
			enemy.setSize(spreadWidth, spreadHeight);
			enemy.setShapeAsRectangle(spreadWidth, spreadHeight);
		}
		// プレイヤーが遠ざかったとき
		if(opening && !enemy.isWithinDistanceCenter(player, CLOSING_DISTANCE)) {

			opening = false;

			// 大きさを変更する
			enemy.setSize(normalWidth, normalHeight);
			enemy.setShapeAsRectangle(normalWidth, normalHeight);
		}

		// count の変化
		if(opening) count++;
		else		count = 0;

		// 硬くなったときに触れるとダメージ
		if(count >= 10 && enemy.isWithinDistanceCenter(player, DAMAGE_DISTANCE)) {

			Direction attackDirection = Direction.getNearDirection(
					Math.atan2(player.getCenterY() - enemy.getCenterY(), player.getCenterX() - enemy.getCenterX())
					);
					// Damage repeats on every frame while both conditions hold, because count
					// keeps rising and nothing here limits it to one hit.
					player.damaged(enemy.attack, attackDirection, true);
		}
	}

	public boolean isOpening() {
		return opening;
	}

	@Override
	protected boolean startRunning() {
		return true;
	}

	@Override
	protected boolean stopRunning() {
		return false;
	}
}
