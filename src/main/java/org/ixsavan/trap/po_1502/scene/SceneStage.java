/*
 * Holds the stage being played. changeMap builds a new Stage from a stage and map number and keeps
 * it in a static field, and move and draw pass each frame on to it. nextMap advances the stage
 * number and resetMap rebuilds the current one, both then setting the texture sheet named after
 * stageNo+1.
 */
package org.ixsavan.trap.po_1502.scene;

import org.ixsavan.trap.po_1502.stage.Stage;

public class SceneStage extends Scene {

	/* ----- Stage情報 ステージ番号とMap番号 ----- */

	private static Stage stage;
	private int stageNo;
	private int mapNo;

	public SceneStage() {
		initialize();
	}

	/* ----- 初期化 ----- */

	public void initialize() {
		/* ----- まず初めにステージ0のMap0がロードされます ----- */
		// Starts at -1 so the first nextMap loads stage 0.
		stageNo = -1;
		mapNo = 0;
	}

	@Override
	public void move() {
		/* ----- Stageを移動させる ----- */
		stage.move();
	}

	@Override
	public void draw() {
		/* ----- Stageを描画する ----- */
		stage.draw();
	}

	/* ----- 次のステージ番号とマップ番号にchange ----- */

	public void changeMap(int nextStageNo, int nextMapNo) {
		this.stageNo = nextStageNo;
		this.mapNo = nextMapNo;
		stage = new Stage(nextStageNo, nextMapNo);
	}

	/* ----- 次のステージにchange ----- */

	public void nextMap() {
		changeMap(stageNo + 1, mapNo);
		// changeMap has already stored the new number, so going from -1 to stage 0 loads
		// "stage1textures.png".
		stage.setMapSprite("main/resources/stage" + (stageNo + 1) + "textures.png");
	}

	/* ----- 自身のステージにchange ----- */

	public void resetMap() {
		changeMap(stageNo, mapNo);
		stage.setMapSprite("main/resources/stage" + (stageNo + 1) + "textures.png");
	}

	/* ----- ステージ番号を取り出す ----- */

	public int getStageNo() {
		return stageNo;
	}

	/* ----- Stageを取り出す ----- */

	public Stage getStage() {
		return stage;
	}
}
