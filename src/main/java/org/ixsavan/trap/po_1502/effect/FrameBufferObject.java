package org.ixsavan.trap.po_1502.effect;

import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

@Deprecated
public class FrameBufferObject{
	final int id;
	private int[] viewportData=new int[4];
	private int frameBufferData;
	private int texIdData;
	int fb;
	public FrameBufferObject() {
		id=GL30.glGenFramebuffers();
	}
	void Finish(){
		GL30.glDeleteFramebuffers(id);
	}
	public void Bind(){
		// The binding found before this object is bound is saved, and UnBind restores it. A
		// repeated Bind does not overwrite it with this object's own id.
		int fb = GL30.glGetIntegeri(GL30.GL_FRAMEBUFFER_BINDING, 0);
		if(fb!=id)this.fb=fb;
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, id);
	}
	public void UnBind(){
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, fb);
	}
	public void AttatchTextureAsColor(TextureObject tex){
		if(tex!=null)GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, tex.texID, 0);
		else GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, 0, 0);
	}
	IntBuffer DrawBuffers = BufferUtils.createIntBuffer(1);

	
	public void WriteBegin(int width, int height){
		// The binding, the viewport and a value are saved here so that WriteEnd can restore them.
		// Calls must be paired as WriteBegin, then WriteEnd.
		frameBufferData=GL30.glGetIntegeri(GL30.GL_FRAMEBUFFER_BINDING, 0);

		this.Bind();
		// This reads GL_FRAMEBUFFER_BINDING after Bind, so it holds this framebuffer's id, not a
		// texture. WriteEnd attaches that value as a texture name.
		texIdData=GL30.glGetIntegeri(GL30.GL_FRAMEBUFFER_BINDING, 0);
		//描画先をCOLOR_ATTACHMENT0にする
		
		DrawBuffers.clear();
		// DrawBuffers is filled but never flipped or passed to GL in the code shown.
		DrawBuffers.put(GL30.GL_COLOR_ATTACHMENT0);
		
		{
			IntBuffer bb=BufferUtils.createIntBuffer(4);
			for(int idx=0;idx<4;idx++){
				GL30.glGetIntegeri_v(GL11.GL_VIEWPORT, idx, bb);
				viewportData[idx]=bb.get(idx);
			}
		}
		// The viewport is set to the target size so that drawing fills the attached texture.
		// WriteEnd puts the saved viewport back.
		GL11.glViewport(0, 0, width, height);
	}
   
	public void WriteEnd(){
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, frameBufferData);
		GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, texIdData, 0);
		GL11.glViewport(viewportData[0], viewportData[1], viewportData[2], viewportData[3]);
	}

}
