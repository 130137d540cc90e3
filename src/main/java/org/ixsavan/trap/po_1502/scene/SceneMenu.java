/*
 * Runs the title menu: a white fade-in over the first 30 frames, then a four-row button list
 * stepped with up and down and confirmed with the decision key. Confirming starts a frame
 * countdown kept in wait. For the first row the whole screen fades out before the next scene
 * starts, and afterwards every sprite returns to full alpha. Snow is moved each frame and drawn
 * over the buttons.
 */
package org.ixsavan.trap.po_1502.scene;

import org.ixsavan.trap.po_1502.effect.SnowEffect;
import org.ixsavan.trap.po_1502.lib4IO.KeyName;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Utils;
import org.ixsavan.trap.po_1502.lib4IO.Window;

public class SceneMenu extends Scene {

  private Sprite title;
  private Sprite titleName;
  /**
   * Row i holds the default image at index 0 and the hover image at index 1; draw picks one per
   * row by comparing i with cursolNumber.
   */
  private Sprite[][] alter = new Sprite[4][2];
  private int cursolNumber;
  private boolean deciding;
  /**
   * Frame counter shared by the cursor repeat delay and the confirm delay; move decrements it once
   * per frame after the fade-in.
   */
  private int wait;
  private static final byte INTERVAL = 10;
  private static final byte DECIDING_INTERVAL = 50;
  private int fadeCount = 0;
  private static final int FADE_IN_TIME = 30;
  private SnowEffect effect;

  public SceneMenu() {
    String imgroot = "main/resources/";

    title = new Sprite(imgroot + "titlebackground.png", 0, 0, 512, 384, true);
    titleName = new Sprite(imgroot + "titlelogo.png", 20, 20, 280, 280, true);
    alter[0][0] = new Sprite(imgroot + "titledefaultbutton1.png", 0, 0, 96, 32, true);
    alter[0][1] = new Sprite(imgroot + "titlehoverbutton1.png", 0, 0, 96, 32, true);
    alter[1][0] = new Sprite(imgroot + "titledefaultbutton2.png", 0, 0, 96, 32, true);
    alter[1][1] = new Sprite(imgroot + "titlehoverbutton2.png", 0, 0, 96, 32, true);
    alter[2][0] = new Sprite(imgroot + "titledefaultbutton3.png", 0, 0, 96, 32, true);
    alter[2][1] = new Sprite(imgroot + "titlehoverbutton3.png", 0, 0, 96, 32, true);
    alter[3][0] = new Sprite(imgroot + "titledefaultbutton4.png", 0, 0, 96, 32, true);
    alter[3][1] = new Sprite(imgroot + "titlehoverbutton4.png", 0, 0, 96, 32, true);

    title.setAlpha(255);
    titleName.setAlpha(255);

    int i = 0;
    for (Sprite[] sprites : alter) {
      for (Sprite sprite : sprites) {
        // Both images of a row share one position, centred on x=430; a 96-wide texture gives
        // x=382, with rows at y=210, 240, 270 and 300.
        sprite.setPos(430 - sprite.getTexW() / 2, 210 + 30 * i);
        sprite.setAlpha(255);
      }
      i++;
    }

    cursolNumber = 0;
    wait = 0;

    effect = new SnowEffect();

    // The stage scene is requested once before the menu is made current again; case 0 in move
    // still checks getInstance for null.
    Scene.changeScene(SceneStage.class);
    Scene.changeScene(SceneMenu.class);
  }

  @Override
  public void move() {
    // Input is ignored until fadeCount reaches FADE_IN_TIME; during those frames only the snow
    // moves.
    if (fadeCount < FADE_IN_TIME) {
      fadeCount++;
    } else {
      if (!deciding) {
        // After a step, wait is 10 and drops by one per frame, so a held key moves the cursor
        // again 11 frames later.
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
        }
        if (Window.key.onPressed(KeyName.DECISION)) {
          Window.playSE("main/resources/se/PoSE20.ogg");
          deciding = true;
          // The confirm delay counts INTERVAL frames down to 0; the choice fires once wait falls
          // below -50.
          wait = INTERVAL;
        }
      } else {
        if (wait < -DECIDING_INTERVAL) {
          // Row 0 starts scenario 0, row 1 opens the explanation, row 2 opens settings with the
          // menu as its backdrop, and row 3 halts the window.
          switch (cursolNumber) {
            case 0:
            	// Resetting fadeCount makes the fade-in run again the next time move is called;
            	// cursolNumber is reset only for this row.
            	fadeCount = 0;
              if(Scene.getInstance(SceneStage.class) != null) {
                ((SceneStage) Scene.getInstance(SceneStage.class)).initialize();
              }
              SceneScenario.setScenarioNo(0);
              Scene.changeScene(SceneScenario.class);
              cursolNumber = 0;
              break;

            case 1:
              Scene.changeScene(SceneExplanation.class);
              break;

            case 2:
              Scene.changeScene(SceneSetting.class);
              SceneSetting.setBackground(SceneMenu.class);
              break;

            case 3:
              Window.halt();
              break;
          }
          // Clearing deciding and restoring full alpha here undoes the row 0 fade-out, so the menu
          // is whole when it is drawn again.
          deciding = false;
          wait = 0;
          title.setAlpha(255);
          titleName.setAlpha(255);
          for (Sprite[] sprites : alter) {
            for (Sprite sprite : sprites) {
              sprite.setAlpha(255);
            }
          }
        } else if (wait < 0 && cursolNumber == 0) {
          title.setAlpha(title.getAlpha() - 5);
          titleName.setAlpha(titleName.getAlpha() - 5);
          for (Sprite[] sprites : alter) {
            for (Sprite sprite : sprites) {
              sprite.setAlpha(sprite.getAlpha() - 5);
            }
          }
        }
      }
      wait--;
    }
    effect.move();
  }

  @Override
  public void draw() {

    title.draw();
    titleName.draw();

    for (int i = 0; i < 4; i++) {
      alter[i][(cursolNumber == i) ? 1 : 0].draw();
    }
    effect.draw();
    // The white overlay fades linearly; at fadeCount 15 its alpha is 1 - 15/30 = 0.5.
    if (fadeCount < FADE_IN_TIME) {
      Utils.drawRect(0, 0, Window.WIDTH, Window.HEIGHT, 255, 255, 255, 1.0f - (float)fadeCount/(float)FADE_IN_TIME);
    }
  }
}
