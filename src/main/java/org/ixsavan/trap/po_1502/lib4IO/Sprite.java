/*
 * Draws one textured rectangle, either the whole image or a sub-rectangle of it, through LWJGL
 * immediate-mode OpenGL or a Swing Graphics2D buffer, chosen on each call by Window.mode.
 * Constructors load the image through Texture and record its pixel size, and the setters keep the
 * on-screen bounds in game pixels. draw maps those bounds to normalized device coordinates or to
 * scaled Swing pixels, applying flips, alpha and smoothing. beginUseSameTexture and
 * endUseSameTexture bracket a run of draw calls on this sprite so that the texture bind and
 * glBegin happen once for the whole run.
 */
package org.ixsavan.trap.po_1502.lib4IO;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.lwjgl.opengl.GL11;

public class Sprite {
	/**
	 * OpenGL texture name bound in LWJGL mode; the no-argument constructor leaves it 0 until
	 * setTexture is called.
	 */
	private int texture;
	/**
	 * Key passed to Texture for the size lookups and, in Swing mode, for the image drawn on each
	 * call.
	 */
	private String imagePath;
	private float x, y, w, h;
	/**
	 * Pixel size of the loaded image; draw divides source rectangles by these to get texture
	 * coordinates, so both must be nonzero before drawing in LWJGL mode.
	 */
	private int texW, texH;
	/**
	 * Ranges 0 to 255. alphaEnabled stays false until setAlpha derives it, so a new sprite draws
	 * opaque even though alpha starts at 0.
	 */
	private int alpha;
	private boolean alphaEnabled = false;
	/**
	 * Flip toggles; draw swaps destination edges and leaves texture coordinates unchanged.
	 */
	private boolean isRevHorizontal, isRevVertical;
	/**
	 * Selects linear instead of nearest filtering (bilinear interpolation in Swing) for this
	 * sprite's draws only; draw restores nearest afterwards.
	 */
	private boolean smoothflag = false;

	public Sprite() {
	}

	public Sprite(String argImagePath, float argX, float argY, float argW,
			float argH, boolean smoothflag) {

		imagePath = argImagePath;
		texture = Texture.load(imagePath);
		// Bounds are in game pixels with the origin at the top-left; the size is the displayed
		// size, and it scales the image when it differs from the image size.
		setBounds(argX, argY, argW, argH);
		this.setSmooth(smoothflag);
		texW = Texture.getW(imagePath);
		texH = Texture.getH(imagePath);

		isRevHorizontal = false;
		isRevVertical = false;

	}

	/**
	 * コンストラクタ
	 * 
	 * @param argImagePath
	 *            画像のパス
	 * @param argX
	 *            画像のx座標
	 * @param argY
	 *            画像のy座標
	 * @param argW
	 *            画像の幅
	 * @param argH
	 *            画像の高さ
	 */
	public Sprite(String argImagePath, float argX, float argY, int argW,
			int argH, boolean smoothflag) {
		this(argImagePath, argX, argY, (float) argW, (float) argH, smoothflag);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param argImagePath
	 *            画像のパス
	 * @param argX
	 *            画像のx座標
	 * @param argY
	 *            画像のy座標
	 * @param argW
	 *            画像の幅
	 * @param argH
	 *            画像の高さ
	 */
	public Sprite(String argImagePath, int argX, int argY, int argW, int argH,
			boolean smoothflag) {
		this(argImagePath, (float) argX, (float) argY, argW, argH, smoothflag);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param argImagePath
	 *            画像のパス
	 * @param argX
	 *            画像のx座標
	 * @param argY
	 *            画像のy座標
	 */
	public Sprite(String argImagePath, float argX, float argY, boolean smoothflag) {

		imagePath = argImagePath;
		texture = Texture.load(imagePath);
		x = argX;
		y = argY;
		texW = Texture.getW(imagePath);
		texH = Texture.getH(imagePath);
		// With no size given, the sprite is shown at the image's own pixel size, so the size
		// lookups must come before setBounds.
		setBounds(argX, argY, texW, texH);
		setSmooth(smoothflag);
		isRevHorizontal = false;
		isRevVertical = false;

	}

	/**
	 * コンストラクタ
	 * 
	 * @param argImagePath
	 *            画像のパス
	 * @param argX
	 *            画像のx座標
	 * @param argY
	 *            画像のy座標
	 */
	public Sprite(String argImagePath, int argX, int argY, boolean smoothflag) {
		this(argImagePath, (float) argX, (float) argY, smoothflag);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param argImagePath
	 *            画像のパス
	 * @param argX
	 *            画像のx座標
	 * @param argY
	 *            画像のy座標
	 * @param argW
	 *            画像の幅
	 * @param argH
	 *            画像の高さ
	 */
	public Sprite(String argImagePath, float argX, float argY, float argW,
			float argH) {
		this(argImagePath, argX, argY, argW, argH, false);
	}

	public Sprite(String argImagePath, float argX, float argY, int argW,
			int argH) {
		this(argImagePath, argX, argY, argW, argH, false);
	}
	/**
	 * コンストラクタ
	 * 
	 * @param argImagePath
	 *            画像のパス
	 * @param argX
	 *            画像のx座標
	 * @param argY
	 *            画像のy座標
	 * @param argW
	 *            画像の幅
	 * @param argH
	 *            画像の高さ
	 */
	public Sprite(String argImagePath, int argX, int argY, int argW, int argH) {
		this(argImagePath, argX, argY, argW, argH, false);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param argImagePath
	 *            画像のパス
	 * @param argX
	 *            画像のx座標
	 * @param argY
	 *            画像のy座標
	 */
	public Sprite(String argImagePath, float argX, float argY) {
		this(argImagePath, argX, argY, false);
	}
	/**
	 * コンストラクタ
	 * 
	 * @param argImagePath
	 *            画像のパス
	 * @param argX
	 *            画像のx座標
	 * @param argY
	 *            画像のy座標
	 */
	public Sprite(String argImagePath, int argX, int argY) {
		this(argImagePath, argX, argY, false);
	}

	/**
	 * スプライトのX座標を指定します。
	 * 
	 * @param argValue
	 *            X座標（最左端がX=0）
	 */
	public void setX(float argValue) {
		x = argValue;
	}

	public void setX(int argValue) {
		setX((float) argValue);
	}

	/**
	 * スプライトのY座標を指定します。
	 * 
	 * @param argValue
	 *            Y座標（最上端がY=0）
	 */
	public void setY(float argValue) {
		y = argValue;
	}

	public void setY(int argValue) {
		setY((float) argValue);
	}

	/**
	 * 座標を指定します。
	 * 
	 * @param argX
	 *            X座標（最左端がX=0）
	 * @param argY
	 *            Y座標（最上端がY=0）
	 */
	public void setPos(float argX, float argY) {
		setX(argX);
		setY(argY);
	}

	public void setPos(int argX, int argY) {
		setPos((float) argX, (float) argY);
	}

	/**
	 * スプライトの幅を指定します。
	 * 
	 * @param argValue
	 *            表示する幅
	 */
	public void setW(float argValue) {
		w = argValue;
	}

	public void setW(int argValue) {
		setW((float) argValue);
	}

	/**
	 * スプライトの高さを指定します。
	 * 
	 * @param argValue
	 *            表示する高さ
	 */
	public void setH(float argValue) {
		h = argValue;
	}

	public void setH(int argValue) {
		setH((float) argValue);
	}

	/**
	 * スプライトの幅と高さを指定します。
	 * 
	 * @param argW
	 *            表示する幅
	 * @param argH
	 *            表示する高さ
	 */
	public void setSize(float argW, float argH) {
		setW(argW);
		setH(argH);
	}

	public void setSize(int argW, int argH) {
		setSize((float) argW, (float) argH);
	}

	/**
	 * 座標と大きさを指定します。
	 * 
	 * @param argX
	 *            X座標（最左端がX=0）
	 * @param argY
	 *            Y座標（最上端がY=0）
	 * @param argW
	 *            表示する幅
	 * @param argH
	 *            表示する高さ
	 */
	public void setBounds(float argX, float argY, float argW, float argH) {
		setPos(argX, argY);
		setSize(argW, argH);
	}

	public void setBounds(float argX, float argY, int argW, int argH) {
		setPos(argX, argY);
		setSize(argW, argH);
	}

	public void setBounds(int argX, int argY, int argW, int argH) {
		setPos(argX, argY);
		setSize(argW, argH);
	}

	public void setAlpha(int argAlpha) {
		alpha = argAlpha;
		// Any value of 255 or more turns blending off and anything below turns it on; for example,
		// 128 draws at 128/255, about 0.50 opacity.
		this.alphaEnabled = (alpha < 255);
	}
	/**
	 * Replaces only the GL texture name; texW, texH and imagePath keep the old image's values, so
	 * the source rectangle and the Swing image stay as they were.
	 */
	public void setTexture(int argtex){
		this.texture = argtex;
	}
	
	public void setSmooth(final boolean smoothflag){
		this.smoothflag = smoothflag;
	}
	/**
	 * スプライトのX座標を返します。
	 * 
	 * @return この座標を基に画像を表示
	 */
	public float getX() {
		return x;
	}

	/**
	 * スプライトのY座標を返します。
	 * 
	 * @return この座標を基に画像を表示
	 */
	public float getY() {
		return y;
	}

	/**
	 * スプライトの横幅を返します。
	 * 
	 * @return この値を基に画像を表示
	 */
	public float getW() {
		return w;
	}

	/**
	 * スプライトの縦幅を返します。
	 * 
	 * @return この値を基に画像を表示
	 */
	public float getH() {
		return h;
	}

	/**
	 * 画像のオリジナルの横幅を返します。
	 * 
	 * @return 画像の横幅（ピクセル）
	 */
	public float getTextureWidth() {
		return texW;
	}

	/**
	 * 画像のオリジナルの縦幅を返します。
	 * 
	 * @return 画像の縦幅（ピクセル）
	 */
	public float getTextureHeight() {
		return texH;
	}

	/**
	 * 画像のαを返します。
	 * 
	 * @return αチャンネル（0〜255）
	 */
	public int getAlpha() {
		return alpha;
	}

	/**
	 * 画像を左右逆転します。
	 */
	public void reverseHorizontal() {
		isRevHorizontal = !isRevHorizontal;
	}

	/**
	 * 画像を上下逆転します。
	 */
	public void reverseVertical() {
		isRevVertical = !isRevVertical;
	}

	/**
	 * 画像を反転します。
	 * 
	 * @param direction
	 *            trueなら上下反転、falseなら左右反転
	 */
	public void reverse(boolean direction) {
		if (direction) {
			reverseVertical();
		} else {
			reverseHorizontal();
		}
	}

	/**
	 * 画像を左右反転します。
	 */
	public void reverse() {
		reverse(false);
	}

	/**
	 * Rounds toward negative infinity: -3.0 gives -3, 2.7 gives 2 and -2.3 gives -3.
	 */
	private float floor(float argValue) {
		// A cast truncates toward zero, so a negative value with a fraction needs one subtracted
		// before truncating.
		if (argValue >= 0 || argValue == (int) argValue) {
			return (int) (argValue);
		} else {
			return (int) (argValue - 1);
		}
	}
	
	/**
	 * True between beginUseSameTexture and endUseSameTexture; while it is set, draw only emits
	 * vertices into the already open GL_QUADS batch.
	 */
	private boolean is_use_same_tex = false;
	public void beginUseSameTexture(){
		// A second begin while a batch is open returns early, so glBegin is never nested.
		if(this.is_use_same_tex)return;
		is_use_same_tex = true;
		if(Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL){
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
			if(this.smoothflag){
				GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
				GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			}else{
				GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
				GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
			}
			if(alphaEnabled){
				GL11.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
				GL11.glEnable(GL11.GL_BLEND);
				GL11.glColor4f(1.0f, 1.0f, 1.0f, (alpha) / 255f);
			}
			// The batch stays open until endUseSameTexture. Between the two, only this sprite's
			// draw calls belong, because OpenGL accepts only vertex-level calls such as glTexCoord
			// and glVertex inside glBegin and glEnd.
			GL11.glBegin(GL11.GL_QUADS);
		}
	}
	public void endUseSameTexture() {
		// Without a matching begin this returns, so a stray end never calls glEnd.
		if (!is_use_same_tex)
			return;
		is_use_same_tex = false;

		if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
			GL11.glEnd();
			// Resets the current color to opaque white so later draws are not faded by this
			// sprite's alpha.
			if (alphaEnabled) {
				GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			}
			// Filters go back to nearest, leaving the texture's parameters as an unsmoothed sprite
			// would.
			if (this.smoothflag) {
				GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
				GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
			}
		}
	}
	/**
	 * The four arguments are a source rectangle in image pixels (left, top, right, bottom); the
	 * sprite's bounds give the destination.
	 */
	public void draw(final int tleft,final int ttop, final int tright, final int tbottom) {
		if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
			// Converts game pixels to normalized device coordinates, where x runs from -1 to 1
			// left to right and y from 1 to -1 top to bottom. For example, with Window.WIDTH 640,
			// x 160 gives -1 + 160/640*2 = -0.5, and with Window.HEIGHT 480, y 120 gives 1 -
			// 120/480*2 = 0.5. Flooring snaps the edges to whole pixels.
			float left = -1 + floor(x) / Window.WIDTH * 2;
			float right = -1 + floor(x + w) / Window.WIDTH * 2;
			float top = 1 - floor(y) / Window.HEIGHT * 2;
			float bottom = 1 - floor(y + h) / Window.HEIGHT * 2;

			// Swapping the quad's edges while the texture coordinates stay put mirrors the image.
			if (isRevHorizontal) {
				float tmparg = left;
				left = right;
				right = tmparg;
			}
			if (isRevVertical) {
				float tmparg = top;
				top = bottom;
				bottom = tmparg;
			}

			// Texture coordinates run from 0 to 1 across the image; for example, a 32-pixel-wide
			// image with tleft 8 and tright 24 samples 0.25 to 0.75.
			float ttleft = (float) tleft / texW;
			float ttright = (float) tright / texW;
			float tttop = (float) ttop /texH;
			float ttbottom = (float) tbottom / texH;

			// Outside a batch, each draw binds the texture, sets filters and alpha, and opens and
			// closes its own quad.
			if (!this.is_use_same_tex) {
				GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
				if (this.smoothflag) {
					GL11.glTexParameteri(GL11.GL_TEXTURE_2D,
							GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
					GL11.glTexParameteri(GL11.GL_TEXTURE_2D,
							GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
				} else {
					GL11.glTexParameteri(GL11.GL_TEXTURE_2D,
							GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
					GL11.glTexParameteri(GL11.GL_TEXTURE_2D,
							GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
				}
				if (alphaEnabled) {
					GL11.glTexEnvf(GL11.GL_TEXTURE_ENV,
							GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
					GL11.glEnable(GL11.GL_BLEND);
					GL11.glColor4f(1.0f, 1.0f, 1.0f, (alpha) / 255f);
				}
				GL11.glBegin(GL11.GL_QUADS);
			}
			
			
			// Vertices go top-left, top-right, bottom-right, bottom-left, each paired with the
			// matching texture corner.
			GL11.glTexCoord2f(ttleft, tttop);
			GL11.glVertex2d(left, top);
			GL11.glTexCoord2f(ttright, tttop);
			GL11.glVertex2d(right, top);
			GL11.glTexCoord2f(ttright, ttbottom);
			GL11.glVertex2d(right, bottom);
			GL11.glTexCoord2f(ttleft, ttbottom);
			GL11.glVertex2d(left, bottom);

			if (!this.is_use_same_tex) {
				GL11.glEnd();
				if (alphaEnabled) {
					GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				}
				if (this.smoothflag) {
					GL11.glTexParameteri(GL11.GL_TEXTURE_2D,
							GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
					GL11.glTexParameteri(GL11.GL_TEXTURE_2D,
							GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
				}
			}
		} else if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_SWING) {
			// Draws through the Graphics held in dbg of Window.swingWindow, which SwingWindow
			// points at its full or its shrunk buffer.
			final Graphics2D g2 = (Graphics2D) Window.swingWindow.dbg;
			if (this.smoothflag) {
				g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
						RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			}
			if (alphaEnabled) {
				g2.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, (alpha) / 255f));
			}

			float scale = Window.SCALE;
			// When Window.isSwingShrink() is true, coordinates stay in unscaled game pixels.
			if (Window.isSwingShrink())
				scale = 1f;

			// For example, SCALE 2 with x 10.5 and w 20 gives left floor(21) = 21 and right
			// floor(61) = 61.
			int left = Utils.floor((x * scale));
			int right = Utils.floor(((x + w) * scale));
			int top = Utils.floor((y * scale));
			int bottom = Utils.floor(((y + h) * scale));

			if (isRevHorizontal) {
				int tmparg = left;
				left = right;
				right = tmparg;
			}
			if (isRevVertical) {
				int tmparg = top;
				top = bottom;
				bottom = tmparg;
			}

			// Graphics.drawImage maps the source corners onto the destination corners, so
			// destination edges swapped by the flip flags draw a mirrored image.
			g2.drawImage(Texture.getImg(imagePath), left, top, right, bottom,
					tleft,ttop,tright,tbottom, Window.swingWindow);

			// Restores full opacity and nearest-neighbour interpolation so the shared graphics
			// object does not carry this sprite's settings into later draws.
			if (alphaEnabled) {
				g2.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, 1.0f));
			}
			if (this.smoothflag) {
				g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
						RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			}
		}
	}

	/**
	 * 画像を表示します。
	 */
	public void draw() {
		// Draws the whole image into the sprite's bounds.
		draw(0, 0, texW, texH);
	}
	public int getTexW(){
		return this.texW;
	}
	public int getTexH(){
		return this.texH;
	}
}
