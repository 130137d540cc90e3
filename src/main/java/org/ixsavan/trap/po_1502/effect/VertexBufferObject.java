/*
 * Creates an OpenGL array buffer and uploads a float array to it once, with a usage hint chosen
 * from the frequency. The buffer name is generated when the field initialises, so a GL context
 * must be current at construction.
 */
package org.ixsavan.trap.po_1502.effect;

import static org.lwjgl.opengl.GL15.*;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;

public class VertexBufferObject {
	enum Frequency {
		STREAM, DYNAMIC, STATIC
	}

	public final int id = glGenBuffers();
	private int usage;
	public VertexBufferObject(float[] data, Frequency frequency) {
		if (frequency == Frequency.STREAM) {
			usage = GL_STREAM_DRAW;
		} else if (frequency == Frequency.DYNAMIC) {
			usage = GL_DYNAMIC_DRAW;
		} else if (frequency == Frequency.STATIC) {
			usage = GL_STATIC_DRAW;
		}
		glBindBuffer(GL_ARRAY_BUFFER, id);
		FloatBuffer bb = BufferUtils.createFloatBuffer(data.length);
		bb.put(data);
		// flip sets the limit to the written length, so glBufferData uploads exactly data.length
		// floats.
		bb.flip();
		glBufferData(GL_ARRAY_BUFFER, bb, usage);
		glBindBuffer(GL_ARRAY_BUFFER, 0);
	}
}
