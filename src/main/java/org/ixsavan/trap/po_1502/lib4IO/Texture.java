/*
 * Loads image resources once per path and keeps, per path, an OpenGL texture id in LWJGL mode or
 * an AWT Image in Swing mode, plus the pixel width and height in both modes. init must run before
 * any other call, since every method reads the static maps it creates. load fills the caches, and
 * getW, getH and getImg only read what load stored for the same path string.
 */
package org.ixsavan.trap.po_1502.lib4IO;

import java.awt.Image;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.stb.STBImage;
import org.ixsavan.trap.po_1502.core.Main;

public class Texture {
	
	/**
	 * Keyed by the resource path passed to load; the width and height maps are shared by both
	 * graphic modes.
	 */
	private static Map<String, Integer> _texture_id_map;
	private static Map<String, Integer> _texture_w_map;
	private static Map<String, Integer> _texture_h_map;
	private static Map<String, Image> _texture_img_map;
	
	/**
	 * Returns the GL texture id in LWJGL mode, decoding and uploading only on the first call for a
	 * path; in Swing mode it caches the Image and returns -1.
	 */
	public static int load(String image_){
		if(Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
			// A failed load throws with its cause, so no path is left without an entry.
			if(_texture_id_map.get(image_) == null) {
				System.out.println("New Loading : " + image_); 
				int texid = -1;
				ByteBuffer image = null; // グラフィックデータ本体
				try {
					image = Utils.ioResourceToByteBuffer(image_, 8 * 1024);
					IntBuffer wb = BufferUtils.createIntBuffer(1);
					IntBuffer hb = BufferUtils.createIntBuffer(1);
					IntBuffer compb = BufferUtils.createIntBuffer(1);
					// Read the information from the bitmap
					if (!STBImage.stbi_info_from_memory(image, wb, hb, compb)) {
						throw new RuntimeException(
								"Failed to read image information: " + STBImage.stbi_failure_reason());
					}

					// Width and height come from the header read above and are reused as the
					// upload size, since the decoded buffer carries no dimensions.
					int w, h ;
					w = wb.get(0);
					h = hb.get(0);

					// HDRデータかチェック(結果は使っていない)
					STBImage.stbi_is_hdr_from_memory(image);
					// ロード
					image = STBImage.stbi_load_from_memory(image, wb, hb, compb, STBImage.STBI_rgb_alpha);
					// The decoded pixels are always four channels because STBI_rgb_alpha is
					// requested, which matches the GL_RGBA and GL_UNSIGNED_BYTE format given to
					// glTexImage2D below.
					if (image == null) {
						throw new RuntimeException(
								"Failed to load image: " + STBImage.stbi_failure_reason());
					}
					texid = GL11.glGenTextures(); //テクスチャの識別子を発行
					GL11.glBindTexture(GL11.GL_TEXTURE_2D, texid); //以下のコマンドは上記テクスチャに対して

					//テクスチャの設定
					// コマンド意味
					// image : Byte型のImageデータ
					// glTexImage2D : 現在のテクスチャ(GL_TEXTURE_2D)に対してテクスチャを設定
					//  GL_TEXTURE_2D うち0 の画像データの=> GL_RGBA テクスチャの種類 設定するデータ num座標 解像度
					//                => 0 ボーダーの幅 GL_RGBA ピクセルの扱い方 GL_UNSIGNED_BYTE 格納方法 画像(Byte型)
					GL11.glTexImage2D(GL11.GL_TEXTURE_2D,0,GL11.GL_RGBA,w,h,0,GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE,image);
					// glTexImage2D has already copied the pixels into GL, so the native buffer
					// from stb can be released here.
					STBImage.stbi_image_free(image);

					GL11.glEnable(GL11.GL_BLEND);  
					GL11.glBlendFunc (GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);  
					// Only level 0 is uploaded, so the minifying filter must not use mipmaps or GL
					// treats the texture as incomplete.
					GL11.glTexParameteri(GL11.GL_TEXTURE_2D,GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
					GL11.glTexParameteri(GL11.GL_TEXTURE_2D,GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);


					// Entries are stored only after every step succeeded, so a later call retries
					// a path whose load threw.
					_texture_id_map.put(image_, texid);
					_texture_w_map.put(image_, w);
					_texture_h_map.put(image_, h);

				} catch (Exception e) {
					throw new RuntimeException("Failed to load texture: " + image_, e);
				}
			}
			// Every later call for this path skips the branch above and returns the cached id.
			return _texture_id_map.get(image_).intValue();
		}else if(Window.mode == Window.GraphicMode.GRAPHIC_MODE_SWING) {
			if(_texture_img_map.get(image_) == null) {
				System.out.println("New Loading : " + image_); 
				
				// Width and height are measured against the Swing window as image observer.
				Image img = new ImageIcon(Main.class.getClassLoader().getResource(image_)).getImage();
				_texture_img_map.put(image_, img);
				_texture_w_map.put(image_, img.getWidth(Window.swingWindow));
				_texture_h_map.put(image_, img.getHeight(Window.swingWindow));
			}
		}
		// Swing callers draw with getImg, so no texture id exists to return.
		return -1;
	}

	/**
	 * A path never passed to load gives null here, and unboxing it throws NullPointerException.
	 */
	public static int getW(String img) {
		return _texture_w_map.get(img).intValue();
	}
	public static int getH(String img) {
		return _texture_h_map.get(img).intValue();
	}
	public static Image getImg(String img) {
		return _texture_img_map.get(img);
	}

	/**
	 * Must run before load or any getter, otherwise the maps are null.
	 */
	public static void init(){
		_texture_id_map = new HashMap<String, Integer>();
		_texture_img_map = new HashMap<String, Image>();
		_texture_w_map = new HashMap<String, Integer>();
		_texture_h_map = new HashMap<String, Integer>();
	}

}
