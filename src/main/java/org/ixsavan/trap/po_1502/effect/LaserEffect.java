/*
 * Draws a laser beam anchored to an entity. When Window.GL20_flag is set it draws a shader quad,
 * and otherwise an animated sprite strip on the Swing back buffer. move() advances a frame counter
 * that wraps at ALL_NUM, lengthens the beam and turns it by 0.01 radians per tick. draw() reads
 * that shared state each frame.
 */
package org.ixsavan.trap.po_1502.effect;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class LaserEffect extends Effect {
	private static final VertexArrayObject vao = new VertexArrayObject(4);
	private static final ShaderProgram shader = new ShaderProgram("main/resources/Shader/Laser.vert",
			"main/resources/Shader/Laser.frag", ShaderProgram.InputType.FilePath);
	private static final Sprite sp = new Sprite("main/resources/laser.png", 0, 0);
	private static int HORIZONTAL_NUM = 2;
	private static final int VERTICAL_NUM = 38;
	private static final int ALL_NUM = 75;

	private final Entity entity;
	private final Stage stage;
	private float length;
	private float width;

	public float angle;

	static {
		// Four vertices of four components each, covering the unit square from 0 to 1; the shader
		// stretches it using the length, width and angle uniforms.
		vao.position = new float[] { 0, 0, 0, 1, 1, 0, 0, 1, 0, 1, 0, 1, 1, 1, 0, 1 };
		vao.shaderProgram = shader;
	}

	public LaserEffect(Entity entity, Stage stage) {

		this.entity = entity;
		this.stage = stage;

		length = 0;
		width = 50;

	}

	@Override
	public void draw() {

		// Beam origin in screen space: horizontally the entity's chip centre, vertically its chip
		// bottom, both shifted by the map scroll.
		float cx = entity.posX + stage.getChipSize() / 2 - stage.getMapPosX();
		float cy = entity.posY + stage.getChipSize() - stage.getMapPosY();

		if (Window.GL20_flag) {

			shader.Use();

			shader.SetUniform("cx", cx);
			shader.SetUniform("cy", cy);
			shader.SetUniform("WindowWidth", Window.WIDTH);
			shader.SetUniform("WindowHeight", Window.HEIGHT);

			shader.SetUniform("angle", angle);

			shader.SetUniform("length", length);
			// Width flickers between 0.9x and 1.1x of the base width each frame, since Rand()
			// returns 0..1.
			shader.SetUniform("width", width * (Rand() * 0.2f + 0.9f));
			// Scales count so that 100 ticks span one full turn of 2π radians.
			shader.SetUniform("time", count / 100f * 2 * 3.1415927f);

			vao.Draw();
		} else {
			// The Swing path uses its own fixed length of 500 and sets the width field to 40, so
			// the growing GL length plays no part here.
			float length = 500;
			width = 40;
			Graphics2D g = (Graphics2D) Window.swingWindow.dbg;

			AffineTransform af = g.getTransform();

			g.rotate(angle, cx + length / 2 + stage.getChipSize(), cy + 220);

			g.translate(cx + length / 2, cy + 200);

			sp.setSize(length, width);

			sp.setPos(0, 0);

			// Picks a cell in a sheet of HORIZONTAL_NUM columns and VERTICAL_NUM rows; for example
			// count 5 gives column 1 and row 2.
			int x = count % HORIZONTAL_NUM * sp.getTexW() / HORIZONTAL_NUM;
			int y = count / HORIZONTAL_NUM * sp.getTexH()/VERTICAL_NUM;

			sp.draw(x, y, x + sp.getTexW() / HORIZONTAL_NUM, y + sp.getTexH()/VERTICAL_NUM);

			// Restores the transform saved before the rotate and translate, so later drawing on
			// the same Graphics2D is not shifted.
			g.setTransform(af);
		}

	}

	int count = 0;
	public boolean aliveFlag = true;

	@Override
	public boolean move() {

		count = (count + 1) % ALL_NUM;

		// count tops out at 74, so the beam reaches at most 3700; Math.max keeps it from shrinking
		// when count wraps to 0, and count 10 alone would give 500.
		length = Math.max(length, Math.min(10000, count * 50));

		aliveFlag = count < 100;

		angle += 0.01;

		aliveFlag = true;
		return aliveFlag;
	}

	@Override
	public boolean SwingSupported() {
		return true;
	}

}
