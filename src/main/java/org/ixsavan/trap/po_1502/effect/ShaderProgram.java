/*
 * Compiles and links a GLSL vertex and fragment shader pair, taken from source strings or
 * classpath resources, and wraps the program id with helpers for uniforms, textures and vertex
 * attributes. When GL 2.0 is unavailable nothing is compiled and the id stays 0. Use() must run
 * before the SetUniform calls, since OpenGL applies uniform values to the program in use. A
 * compile error prints the source with the failing lines marked and ends the process, while a link
 * error is only printed.
 */
package org.ixsavan.trap.po_1502.effect;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.ixsavan.trap.po_1502.core.Main;
import org.ixsavan.trap.po_1502.lib4IO.Texture;
import org.ixsavan.trap.po_1502.lib4IO.Window;

public class ShaderProgram {

	interface Func {
		void exec();
	}

	public enum InputType {
		SourceCode, FilePath
	}

	class TexInfo {
		int texID;
		int location;
	}

	final int programID;

	/**
	 * Keyed by texture unit, so a second SetTexture on the same unit replaces the first.
	 */
	HashMap<Integer, TexInfo> texIDs = new HashMap<>();
	/**
	 * Fixed capacities: data sent through fb can hold at most 8 floats, and fb4 takes one
	 * 4-component uniform.
	 */
	FloatBuffer fb = BufferUtils.createFloatBuffer(8);
	FloatBuffer fb4 = BufferUtils.createFloatBuffer(4);

	public ShaderProgram(String vs, String fs, InputType inputType) {

		if (!Window.GL20_flag) {
			programID = 0;
			return;
		}

		int pid = 0;
		switch (inputType) {
		case SourceCode:
			pid = getShaderProgramIDFromString(vs, fs, null, null);
			break;
		case FilePath:
			pid = GetShaderProgramID(vs, fs);
			break;
		}

		this.programID = pid;
	}

	/**
	 * Binds each registered texture to its unit and points its sampler uniform at that unit, then
	 * leaves unit 0 active so later texture binds land there.
	 */
	public void Uniform() {

		for (int unit : texIDs.keySet()) {
			GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, texIDs.get(unit).texID);
			/* uniform変数に、テクスチャユニットをセット */
			GL20.glUniform1i(texIDs.get(unit).location, unit);
		}
		GL13.glActiveTexture(GL13.GL_TEXTURE0);
	}

	public void SetTexture(String filePath, String locationName, int textureUnit) {

		SetTexture(Texture.load(filePath), locationName, textureUnit);
	}

	public void SetTexture(int texID, String locationName, int textureUnit) {

		/* uniform変数の場所を取得 */
		int sLoc = GL20.glGetUniformLocation(programID, locationName);

		TexInfo ti = new TexInfo();
		ti.texID = texID;
		ti.location = sLoc;
		texIDs.put(textureUnit, ti);
	}

	void SendBufferData(int bufferID, float[] data, FloatBuffer bb) {
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, bufferID);
		// clear, put and flip set position 0 and the limit to data.length, so glBufferData uploads
		// exactly the array; data longer than the buffer's capacity throws.
		bb.clear();
		bb.put(data);
		bb.flip();
		GL15.glBufferData(GL15.GL_ARRAY_BUFFER, bb, GL15.GL_DYNAMIC_DRAW);
	}

	void SetAttribute(int num, String name, Func preFunc, int vbo_id) {
		int vLoc = GL20.glGetAttribLocation(programID, name);
		GL20.glEnableVertexAttribArray(vLoc);
		if (preFunc != null) {
			// preFunc runs after the attribute is enabled and before the VBO is bound and
			// described.
			preFunc.exec();
		}
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vbo_id);
		GL20.glVertexAttribPointer(vLoc, num, GL11.GL_FLOAT, false, 0, 0);
	}

	void SetUniform(String name, float uniform) {
		// A name the linked program lacks yields -1, and OpenGL ignores uniform calls at location
		// -1.
		int loc = GL20.glGetUniformLocation(programID, name);
		GL20.glUniform1f(loc, uniform);
	}

	void SetUniform4(String name, float[] uniform) {
		int loc = GL20.glGetUniformLocation(programID, name);

		fb4.clear();
		fb4.put(uniform);
		GL20.glUniform4fv(loc, fb4);
		GL20.glUniform4f(loc, uniform[0], uniform[1], uniform[2], uniform[3]);
	}

	static String read(String path) {
		// Loads from the classpath through Main's class loader, not the file system; IO errors are
		// printed and whatever was read so far is returned.
		StringBuilder result = new StringBuilder();
		BufferedReader in = null;
		try {

			in = new BufferedReader(new InputStreamReader(Main.class.getClassLoader().getResource(path).openStream()));

			String str = null;
			while ((str = in.readLine()) != null) {
				result.append(str + "\n");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result.toString();
	}

	private int GetShaderProgramID(String vsPath, String fsPath) {
		String vsSource = read(vsPath);
		int vsID = getVertexShaderFromString(vsSource, vsPath);

		String fsSource = read(fsPath);
		int fsID = getFragmentShaderFromString(fsSource, fsPath);

		return getSP(vsID, fsID, vsPath, fsPath);
	}

	private int getShaderProgramIDFromString(String vsString, String fsString, String vsPath, String fsPath) {

		// Null paths leave the file name out of compile messages.
		int vsID = getVertexShaderFromString(vsString, null);

		int fsID = getFragmentShaderFromString(fsString, null);

		return getSP(vsID, fsID, vsPath, fsPath);
	}

	private int getSP(int vsID, int fsID, String vsPath, String fsPath) {
		int programID = GL20.glCreateProgram();
		GL20.glAttachShader(programID, vsID);
		GL20.glAttachShader(programID, fsID);

		GL20.glLinkProgram(programID);

		// A failed link is reported, but the id is still returned to the caller.
		int result = GL20.glGetProgrami(programID, GL20.GL_LINK_STATUS);
		if (result == 0) {
			String log = GL20.glGetProgramInfoLog(programID);
			System.out.println("Link Error in " + vsPath + " or in " + fsPath + "\n" + log);
		}

		return programID;
	}

	private int getVertexShaderFromString(String vsSource, String vsPath) {
		int vsID = GL20.glCreateShader(GL20.GL_VERTEX_SHADER);
		GL20.glShaderSource(vsID, vsSource);
		GL20.glCompileShader(vsID);

		int result = GL20.glGetShaderi(vsID, GL20.GL_COMPILE_STATUS);
		if (result == 0) {
			String log = GL20.glGetShaderInfoLog(vsID);
			String errorString = "Compile Error ";
			if (vsPath != null) {
				errorString += "in \"" + vsPath + "\".\n";
			} else {
				errorString += ".\n";
			}
			errorString += getLogString(log, vsSource);
			System.out.println(errorString);
			// System.exit(0) ends the whole program on any compile failure.
			System.exit(0);
		}

		return vsID;
	}

	private int getFragmentShaderFromString(String fsSource, String fsPath) {
		int fsID = GL20.glCreateShader(GL20.GL_FRAGMENT_SHADER);
		GL20.glShaderSource(fsID, fsSource);
		GL20.glCompileShader(fsID);

		int result = GL20.glGetShaderi(fsID, GL20.GL_COMPILE_STATUS);
		if (result == 0) {
			String log = GL20.glGetShaderInfoLog(fsID);
			String errorString = "Compile Error ";
			if (fsPath != null) {
				errorString += "in \"" + fsPath + "\".\n";
			} else {
				errorString += ".\n";
			}
			errorString += getLogString(log, fsSource);
			System.out.println(errorString);
			System.exit(0);
		}
		return fsID;
	}

	/**
	 * Echoes the shader source with a ▶ marker before each line named in the log, followed by the
	 * raw log.
	 */
	private static String getLogString(String log, String sourceCode) {
		String[] lines = log.split("\n");

		ArrayList<Integer> lineNum = new ArrayList<>();

		for (String line : lines) {
			String[] strs = line.split(":");
			if (strs.length > 0) {
				// A summary line such as "ERROR: 1 compilation errors." has no line field.
				if (strs[0].equals("ERROR") && strs.length > 2) {
					// For a log line "ERROR: 0:12: ..." the split gives the fields ERROR, " 0",
					// "12" and the rest, so 12 becomes index 11 of the source lines.
					lineNum.add(Integer.parseInt(strs[2]) - 1);// 0~
				}
			}
		}

		String result = "";
		int i = 0;
		String[] strs = sourceCode.split("\n");
		for (String str : strs) {
			// i counts source lines from 0, matching the converted indices.
			if (lineNum.contains(i)) {
				result += "▶";
				result += str;
			} else {
				result += str;
			}
			result += "\n";
			i++;
		}
		result += log;

		return result;
	}

	public void Use() {

		GL20.glUseProgram(programID);
	}
}
