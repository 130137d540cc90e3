/*
 * Shows the pause menu over the frozen stage: while no choice is pending it keeps
 * Mover.animationStop set, steps a four-row cursor with up and down, and starts a confirm
 * countdown on the decision key. When the countdown ends it resumes the stage, opens settings,
 * restarts the map or returns to the logo scene, clearing animationStop in every case but
 * settings. The pause key resumes the stage at any point. Holding the map key swaps the menu for
 * the large map.
 */
package org.ixsavan.trap.po_1502.scene;

import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.lib4IO.KeyName;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.UI.StageMiniMap;

public class ScenePause extends Scene {

  private Sprite background;
  /**
   * Index 0 of each row is the default image and index 1 the hover image.
   */
  private Sprite[][] alter = new Sprite[4][2];
  private int cursolNumber;
  private boolean deciding;
  private int wait;
  private static final byte INTERVAL = 10;
  private static final byte DECIDING_INTERVAL = 50;

  public ScenePause() {
    String imgroot = "main/resources/";

    background = new Sprite(imgroot + "menubackground.png", 0, 0);
    alter[0][0] = new Sprite(imgroot + "menudefaultbutton1.png", 0, 0);
    alter[0][1] = new Sprite(imgroot + "menuhoverbutton1.png", 0, 0);
    alter[1][0] = new Sprite(imgroot + "menudefaultbutton2.png", 0, 0);
    alter[1][1] = new Sprite(imgroot + "menuhoverbutton2.png", 0, 0);
    alter[2][0] = new Sprite(imgroot + "menudefaultbutton3.png", 0, 0);
    alter[2][1] = new Sprite(imgroot + "menuhoverbutton3.png", 0, 0);
    alter[3][0] = new Sprite(imgroot + "menudefaultbutton4.png", 0, 0);
    alter[3][1] = new Sprite(imgroot + "menuhoverbutton4.png", 0, 0);

    int i = 0;
    for (Sprite[] sprites : alter) {
      for (Sprite sprite : sprites) {
        // Buttons are centred on x=256 and spaced 60 pixels apart from y=80, giving rows at 80,
        // 140, 200 and 260.
        sprite.setPos(256 - sprite.getTexW() / 2, 80 + 60 * i);
      }
      i++;
    }

    cursolNumber = 0;
    wait = 0;
  }

  @Override
  public void move() {
    if (!deciding) {
      // Set on every idle frame, so animation stays stopped for as long as this scene runs without
      // a choice.
      Mover.animationStop = true;
      if (wait < 0) {
        if(Window.key.isPressed(KeyName.UP) && cursolNumber > 0){
          Window.playSE("main/resources/se/PoSE1.ogg");
          cursolNumber--;
          wait = INTERVAL;
        }
        if(Window.key.isPressed(KeyName.DOWN) && cursolNumber < 3){
          Window.playSE("main/resources/se/PoSE1.ogg");
          cursolNumber++;
          wait = INTERVAL;
        }
        // Only a fresh press once wait < 0, so confirm still held from the stage or from Settings
        // does not choose.
        if (Window.key.onPressed(KeyName.DECISION)) {
          Window.playSE("main/resources/se/PoSE20.ogg");
          deciding = true;
          // Starting at -25 leaves -26 after this frame's decrement, so the choice fires 25 frames
          // later, when wait reaches -51.
          wait = -DECIDING_INTERVAL / 2;
        }
      }
    } else {
      if (wait < -DECIDING_INTERVAL) {
        switch (cursolNumber) {
          case 0:
            Scene.changeScene(SceneStage.class);
            Mover.animationStop = false;
            break;

          case 1:
            Scene.changeScene(SceneSetting.class);
            SceneSetting.setBackground(ScenePause.class);
            break;

          case 2:
            // Restart: flags the BGM for reset and resets the stage map before switching back to
            // the stage.
            Scene.resetBGM = true;
            ((SceneStage) Scene.getInstance(SceneStage.class)).resetMap();
            Scene.changeScene(SceneStage.class);
            Mover.animationStop = false;
            break;

          case 3:
            Scene.resetBGM = true;
            Scene.changeScene(SceneLogo.class);
            Mover.animationStop = false;
            break;
        }
        deciding = false;
        // Resetting the cursor and wait makes the next pause open on row 0 with input active after
        // one frame.
        cursolNumber = 0;
        wait = 0;

      }
    }
    // Runs every frame in both states, so an idle wait keeps falling and stays below 0.
    wait--;

    // Checked after the menu logic, including while a choice is pending; that choice is cancelled
    // before returning to the stage.
    if (Window.key.onPressed(KeyName.PAUSE)) {
      deciding = false;
      cursolNumber = 0;
      wait = 0;
      Scene.changeScene(SceneStage.class);
      Mover.animationStop = false;
    }
  }

  @Override
  public void draw() {
    if (Window.key.isPressed(KeyName.MAP)) {
      // While the map key is held, show the enlarged map instead of the pause menu
      StageMiniMap uiMiniMap = new StageMiniMap(((SceneStage) Scene.getInstance(SceneStage.class)).getStage());
      uiMiniMap.drawBig(((SceneStage) Scene.getInstance(SceneStage.class)).getStage());
    } else {
      // The stage is drawn first so the background and buttons are layered over it.
      Scene.getInstance(SceneStage.class).draw();
      background.draw();

      for (int i = 0; i < 4; i++) {
        alter[i][(cursolNumber == i) ? 1 : 0].draw();
      }
    }
  }
}
