/*
 * Draws strings either as cached OpenGL textures or straight onto the Swing back buffer, depending
 * on Window.mode. In LWJGL mode each distinct mix of font, color, scale and string is rendered
 * once by createTexture into an RGBA texture, kept in an access-ordered map, and drawn as a
 * textured quad. In Swing mode print draws into Window.swingWindow.dbg with a font sized for the
 * current magnification. load_fonts must run before print or kill_fonts, and the GL calls need a
 * current OpenGL context.
 */
package org.ixsavan.trap.po_1502.lib4IO;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * 文字列を描画します。座標は画面の論理座標(WIDTH x HEIGHT)で、yは文字の上端です。<br>
 * フォント0は本文用の小さいもの、フォント1は見出し用の大きいものです。色を指定しなければ黒です。<br>
 * LWJGLモードでは文字列ごとにテクスチャを作って使い回し、Swingモードではバックバッファに直接描きます。
 */
public class Text {
	/** フォント番号ごとの論理座標での文字の大きさ。全角1文字が約12.8pxになるのがフォント0 */
	private static final int[] FONT_SIZE = { 13, 20 };
	/** LWJGLモードで保持する文字列テクスチャの数。古いものから破棄します */
	private static final int CACHE_SIZE = 256;

	private static Font[] fonts;
	/** key(フォント,色,拡大率,文字列) -> {テクスチャID, 幅, 高さ}(幅と高さはピクセル) */
	private static Map<String, int[]> textures;

	/**
	 * Builds the base fonts at their logical sizes, which print then scales, and creates a new,
	 * empty texture cache.
	 */
	public static void load_fonts() {
		fonts = new Font[FONT_SIZE.length];
		for (int i = 0; i < FONT_SIZE.length; i++) {
			fonts[i] = new Font(Font.SANS_SERIF, Font.PLAIN, FONT_SIZE[i]);
		}
		// With access order true, each get moves its entry to the end, so the eldest entry is the
		// string drawn least recently. removeEldestEntry runs after every put.
		textures = new LinkedHashMap<String, int[]>(CACHE_SIZE, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, int[]> eldest) {
				// The 257th distinct key pushes size to 257, and the eldest entry goes; its GL
				// texture is deleted first because the map only drops the Java entry.
				if (size() <= CACHE_SIZE)
					return false;
				GL11.glDeleteTextures(eldest.getValue()[0]);
				return true;
			}
		};
	}

	/**
	 * Frees every cached texture and empties the map while keeping the fonts; textures is null
	 * until load_fonts has run.
	 */
	public static void kill_fonts() {
		for (int[] tex : textures.values()) {
			GL11.glDeleteTextures(tex[0]);
		}
		textures.clear();
	}

	public static void print(float x, float y, int font, String str) {
		print(x, y, font, str, 0, 0, 0);
	}

	public static void print(float x, float y, int font, String str, int r, int g, int b) {
		// An empty string draws nothing and makes no texture.
		if (str.isEmpty())
			return;
		if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
			// SCALE is part of the key, so a new scale renders new textures at the new pixel size,
			// and the old ones age out of the cache.
			String key = font + "," + r + "," + g + "," + b + "," + Window.SCALE + "," + str;
			int[] tex = textures.get(key);
			if (tex == null) {
				// font must be 0 or 1. The texture is rendered at full pixel size; font 0 at SCALE
				// 2 gives a 26 px font.
				tex = createTexture(fonts[font].deriveFont(FONT_SIZE[font] * Window.SCALE), str, new Color(r, g, b));
				textures.put(key, tex);
			}
			// Spriteと同じく論理座標を正規化デバイス座標に変換します
			float left = x * 2.0f / Window.WIDTH - 1.0f;
			// Dividing the texture's pixel width by SCALE gives logical units again. With a WIDTH
			// of 512, x 0 maps to -1 and x 256 maps to 0.
			float right = (x + tex[1] / Window.SCALE) * 2.0f / Window.WIDTH - 1.0f;
			// The sign is flipped because logical y grows downward, while device y grows upward.
			float top = 1.0f - y * 2.0f / Window.HEIGHT;
			float bottom = 1.0f - (y + tex[2] / Window.SCALE) * 2.0f / Window.HEIGHT;

			GL11.glBindTexture(GL11.GL_TEXTURE_2D, tex[0]);
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			// The quad color is opaque white so it does not tint the texture, which already
			// carries the text color.
			GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			GL11.glBegin(GL11.GL_QUADS);
			// Texture row 0 is the first row uploaded, the image's top, so it goes on the top
			// edge.
			GL11.glTexCoord2f(0, 0);
			GL11.glVertex2f(left, top);
			GL11.glTexCoord2f(1, 0);
			GL11.glVertex2f(right, top);
			GL11.glTexCoord2f(1, 1);
			GL11.glVertex2f(right, bottom);
			GL11.glTexCoord2f(0, 1);
			GL11.glVertex2f(left, bottom);
			GL11.glEnd();
		} else if (Window.mode == Window.GraphicMode.GRAPHIC_MODE_SWING) {
			Graphics2D g2 = (Graphics2D) Window.swingWindow.dbg;
			// When the Swing window is shrunk the buffer is drawn at logical size; otherwise every
			// coordinate and the font are scaled by SCALE.
			float mag = Window.isSwingShrink() ? 1.0f : Window.SCALE;
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setFont(fonts[font].deriveFont(FONT_SIZE[font] * mag));
			g2.setColor(new Color(r, g, b));
			// drawString places the baseline, so adding the ascent puts y at the text's top, as in
			// the LWJGL path.
			g2.drawString(str, x * mag, y * mag + g2.getFontMetrics().getAscent());
		}
	}

	/**
	 * 文字列を透明な画像に描き、RGBAのテクスチャにします。
	 */
	private static int[] createTexture(Font font, String str, Color color) {
		// A 1x1 image is created only to get a Graphics object that can measure the font.
		FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);
		// The width is clamped to 1 because BufferedImage rejects a zero width.
		int w = Math.max(1, metrics.stringWidth(str));
		int h = metrics.getHeight();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = img.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(font);
		g2.setColor(color);
		g2.drawString(str, 0, metrics.getAscent());
		g2.dispose();

		ByteBuffer pixels = BufferUtils.createByteBuffer(w * h * 4);
		// getRGB returns packed ARGB ints row by row; each is reordered into the R, G, B, A bytes
		// that GL_RGBA expects. For example, 0x80FF0000 becomes FF 00 00 80.
		for (int argb : img.getRGB(0, 0, w, h, null, 0, w)) {
			pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >> 24));
		}
		// flip sets the limit to the bytes written and moves the position back to 0, so
		// glTexImage2D reads from the start.
		pixels.flip();
		int texid = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texid);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, w, h, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
		// The pixel size is returned with the id, and print divides it by SCALE to size the quad.
		return new int[] { texid, w, h };
	}
}
