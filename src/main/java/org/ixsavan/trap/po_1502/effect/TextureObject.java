/*
 * Wraps one OpenGL 2D texture. The constructor allocates uninitialised storage with linear
 * filtering and repeat wrapping, and Finish deletes it. The Set methods act on whichever texture
 * is bound, so call them between Bind and UnBind.
 */
package org.ixsavan.trap.po_1502.effect;

import static org.lwjgl.opengl.GL11.*;

import java.nio.IntBuffer;

public class TextureObject {
	public final int texID;
	public final int width;
	public final int height;
	public TextureObject(int width, int height, int texMode,
			 int internalTexFormat) {
		texID = glGenTextures();
		Bind();
		// texMode fills the internal-format slot and internalTexFormat the pixel-format slot. The
		// null buffer reserves storage without uploading any pixels.
		glTexImage2D(GL_TEXTURE_2D, 0, texMode, width, height, 0,
				internalTexFormat, GL_UNSIGNED_BYTE, (IntBuffer) null);
		SetMagFilter(GL_LINEAR);
		SetMinFilter(GL_LINEAR);
		SetWrapS(GL_REPEAT);
		SetWrapT(GL_REPEAT);
		this.width = width;
		this.height = height;
		// Texture 0 is left bound once construction finishes.
		UnBind();
	}
	public void Finish() {
		glDeleteTextures(texID);
	}
	public void SetMagFilter(int type) {
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, type);
	}
	public void SetMinFilter(int type) {
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, type);
	}
	public void SetWrapS(int type) {
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, type);
	}
	public void SetWrapT(int type) {
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, type);
	}
	public void Bind() {
		glBindTexture(GL_TEXTURE_2D, texID);
	}
	public void UnBind() {
		glBindTexture(GL_TEXTURE_2D, 0);
	}
}
