/*
 * Keeps vertex data on the CPU and draws it on every call in immediate mode, using its shader
 * program. position holds four floats per vertex, and texcoord, when set, holds two. The vertex
 * count comes from position.length / 4.
 */
package org.ixsavan.trap.po_1502.effect;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL20.*;

import org.ixsavan.trap.po_1502.lib4IO.Window;

public class VertexArrayObject {
	public ShaderProgram shaderProgram;
	public float[] position;
	public float[] texcoord;
	int mode = GL_TRIANGLE_STRIP;
	public VertexArrayObject(int vertexCount) {
		this(null, vertexCount);
	}

	public VertexArrayObject(String vsPath, String fsPath, int vertexCount) {
		this(new ShaderProgram(vsPath, fsPath, ShaderProgram.InputType.FilePath), vertexCount);
	}

	public VertexArrayObject(ShaderProgram sProgram,int vertexCount) {
		// Without OpenGL 2.0 support, the shader program stays null.
		if (!Window.GL20_flag) {
			return;
		}
		this.shaderProgram = sProgram;
	}
	public void UpdateVertex(float[] position) {
		// A null argument keeps the previous array. Otherwise the caller's array is kept by
		// reference.
		if(position!=null){
			this.position=position;
		}
	}
	public void Draw() {
		shaderProgram.Use();
		shaderProgram.Uniform();
		int tcPos=0;if(texcoord!=null)tcPos=glGetAttribLocation(shaderProgram.programID, "mTexcoord");
		glBegin(mode);
		for(int i=0;i<position.length/4;i++){
			// The attribute is set before glVertex4d so that it applies to that vertex.
			if(texcoord!=null){
				glVertexAttrib2f(tcPos,texcoord[i*2],texcoord[i*2+1]);
			}
			glVertex4d(position[i*4+0],position[i*4+1],position[i*4+2],position[i*4+3]);
		}
		glEnd();
		glUseProgram(0);
	}
}
