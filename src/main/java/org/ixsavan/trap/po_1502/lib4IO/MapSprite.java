/*
 * Draws one cell of a texture laid out as a grid of equal chips, numbered row by row from the
 * top-left. The constructor derives the grid size from the texture and chip sizes, and draw turns
 * an index into pixel corners for Sprite's four-argument draw.
 */
package org.ixsavan.trap.po_1502.lib4IO;

public class MapSprite extends Sprite {

  private float chipW, chipH;
  private int chipID, chipCntW, chipCntH, chipCntAll;

  public MapSprite(String texture, float chipW, float chipH, float x, float y, float w, float h) {
    super(texture, x, y, w, h);
    this.chipW = chipW;
    this.chipH = chipH;
    chipID = 0;
    // The int cast drops partial cells: a 100-wide texture with 32-wide chips gives 3 columns.
    chipCntW = (int) (getTexW() / this.chipW);
    chipCntH = (int) (getTexH() / this.chipH);
    chipCntAll = chipCntW * chipCntH;
  }

  public MapSprite(String texture, float chipW, float chipH, float x, float y) {
    this(texture, chipW, chipH, x, y, chipW, chipH);
  }

  public MapSprite(String texture, int chipW, int chipH, int x, int y, int w, int h) {
    this(texture, (float) chipW, (float) chipH, (float) x, (float) y, (float) w, (float) h);
  }

  public MapSprite(String texture, int chipW, int chipH, int x, int y) {
    this(texture, chipW, chipH, x, y, chipW, chipH);
  }

  public void setChipID(int id) {
    if (id >= chipCntAll)
      id = chipCntAll - 1;
    chipID = id;
  }

  @Override
  public void draw() {
    // With 32x32 chips and 3 columns, id 4 is column 1 and row 1, which gives the corners (32,32)
    // and (64,64).
    draw((int) (chipW * (chipID % chipCntW)), (int) (chipH * (chipID / chipCntW)),
        (int) (chipW * (chipID % chipCntW) + chipW), (int) (chipH * (chipID / chipCntW) + chipH));
  }

  public void draw(int id) {
    draw((int) (chipW * (id % chipCntW)), (int) (chipH * (id / chipCntW)),
        (int) (chipW * (id % chipCntW) + chipW), (int) (chipH * (id / chipCntW) + chipH));
  }

}
