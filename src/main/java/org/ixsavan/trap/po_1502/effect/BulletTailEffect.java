/*
 * Draws a light streak behind a moving entity. The tail starts near the firing player, and its
 * head tracks the mover each tick, with the length capped at 100. Once the mover stops, the start
 * point slides forward at the last step's speed until it passes the head, and move() then returns
 * false. draw() reads speedX/speedY and len, which only move() fills in.
 */
package org.ixsavan.trap.po_1502.effect;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class BulletTailEffect extends Effect {
	private static final VertexArrayObject vao = new VertexArrayObject(4);
	private static final ShaderProgram shaderProgram = new ShaderProgram("main/resources/Shader/LightTail.vert",
			"main/resources/Shader/LightTail.frag", ShaderProgram.InputType.FilePath);
	private final Stage stage;
	private float x, y;
	private Direction direction;
	private float sx, sy;
	private double len;
	private final Entity mover;
	private float speedX, speedY;
	static {
		vao.position = new float[] { //
				0.0f, 0.0f, 0.0f, 1.0f, //
				1.0f, 0.0f, 0.0f, 1.0f, //
				0.0f, 1.0f, 0.0f, 1.0f, //
				1.0f, 1.0f, 0.0f, 1.0f };
		vao.shaderProgram = shaderProgram;
	}
	public BulletTailEffect(Player player, Entity mover) {
		stage = player.stage;
		// The tail start sits half a chip left of the player; sx/sy keep it while x/y become the
		// head.
		x = player.posX - stage.getChipSize() / 2;
		y = player.posY;
		direction = player.direction;
		sx = x;
		sy = y;
		this.mover = mover;
	}
	@Override
	public void draw() {
		shaderProgram.Use();
		// Draws the head one step ahead of the mover, plus half a chip size.
		shaderProgram.SetUniform("cx", x + speedX - stage.getMapPosX() + stage.getChipSize() / 2);
		shaderProgram.SetUniform("cy", y + speedY - stage.getMapPosY() + stage.getChipSize() / 2);
		shaderProgram.SetUniform("dir", direction.getAngle());
		shaderProgram.SetUniform("length", (float) len);
		shaderProgram.SetUniform("width", 40.0f);
		shaderProgram.SetUniform("WindowWidth", Window.WIDTH);
		shaderProgram.SetUniform("WindowHeight", Window.HEIGHT);
		vao.Draw();
	}
	private boolean chaseFlag = true;
	@Override
	public boolean move() {
		if (chaseFlag) {
			// stop chasing once the mover no longer moves
			if (x - mover.posX == 0 && y - mover.posY == 0)
				chaseFlag = false;
			else {
				// Speed is the mover's displacement since the last tick, and len is the
				// start-to-head distance; for example, a start at 0,0 and a head at 60,80 give
				// 100.
				speedX = (mover.posX - x);
				speedY = (mover.posY - y);
				x = mover.posX;
				y = mover.posY;
				len = Math.sqrt((sx - x) * (sx - x) + (sy - y) * (sy - y));
				if (len > 100)
					len = 100;
			}
		}
		if (!chaseFlag) {
			// the tail start catches up; finished once it passes the head
			float bsx = sx;
			float bsy = sy;
			// Example: with the head at x=200, the start at 150 and speedX 30, the next tick gives
			// sx=180 and (150-200)*(180-200)=1000, so it goes on. The tick after gives sx=210 and
			// (180-200)*(210-200)=-200, which ends it.
			sx += speedX;
			sy += speedY;
			// len shrinks by the step length, so the drawn streak shortens along with the moving
			// start.
			len -= Math.sqrt(speedX * speedX + speedY * speedY);
			// A sign change, or landing on the head, on an axis the start moves along means it
			// reached the head, so the effect ends.
			if (speedX != 0 && (bsx - x) * (sx - x) <= 0 || speedY != 0 && (bsy - y) * (sy - y) <= 0)
				return false;
		}
		return true;
	}
	@Override
	public boolean SwingSupported() {
		return false;
	}
}
