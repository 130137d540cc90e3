/*
 * A deprecated wrapper around one OpenGL framebuffer object, created in the constructor and
 * deleted by Finish. Bind remembers whatever framebuffer was bound before so UnBind can bind it
 * again. WriteBegin and WriteEnd bracket rendering into this framebuffer: WriteBegin saves the
 * previous binding, that framebuffer's color attachment and the viewport, then binds this one and
 * sets the viewport to the given size; WriteEnd restores all three. The two must be called in
 * pairs, since a second WriteBegin overwrites the saved state.
 */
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
	/**
	 * The framebuffer that was bound before the last Bind; it starts at 0, the default
	 * framebuffer.
	 */
	int fb;
	public FrameBufferObject() {
		// Needs a current GL context.
		id=GL30.glGenFramebuffers();
	}
	void Finish(){
		GL30.glDeleteFramebuffers(id);
	}
	public void Bind(){
		int fb = GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
		// When this framebuffer is already bound, the earlier saved value is kept, so UnBind does
		// not just bind this one again.
		if(fb!=id)this.fb=fb;
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, id);
	}
	public void UnBind(){
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, fb);
	}
	public void AttatchTextureAsColor(TextureObject tex){
		// Passing null detaches the color attachment.
		if(tex!=null)GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, tex.texID, 0);
		else GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, 0, 0);
	}
	IntBuffer DrawBuffers = BufferUtils.createIntBuffer(1);

	
	public void WriteBegin(int width, int height){
		frameBufferData=GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
		// The texture attached to the previous framebuffer object, which WriteEnd attaches again.
		// The default framebuffer (0) has no attachment to save.
		if(frameBufferData!=0)texIdData=GL30.glGetFramebufferAttachmentParameteri(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME);

		this.Bind();
		//描画先をCOLOR_ATTACHMENT0にする
		
		DrawBuffers.clear();
		// DrawBuffers is filled but never flipped or passed to GL.
		DrawBuffers.put(GL30.GL_COLOR_ATTACHMENT0);
		
		{
			// The viewport is saved before it is changed so WriteEnd can restore it.
			IntBuffer bb=BufferUtils.createIntBuffer(4);
			GL11.glGetIntegerv(GL11.GL_VIEWPORT, bb);
			for(int idx=0;idx<4;idx++){
				viewportData[idx]=bb.get(idx);
			}
		}
		GL11.glViewport(0, 0, width, height);
	}
   
	public void WriteEnd(){
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, frameBufferData);
		// The saved texture is attached again to the previous framebuffer, undoing any change made
		// while this one was bound.
		if(frameBufferData!=0)GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, texIdData, 0);
		GL11.glViewport(viewportData[0], viewportData[1], viewportData[2], viewportData[3]);
	}

}
