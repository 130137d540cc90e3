/*
 * Reads classpath resources into direct byte buffers and offers pixel-based primitive drawing that
 * works in both LWJGL and Swing modes. Line and rectangle drawing come in begin, predraw, end
 * triples: in LWJGL mode begin opens a GL_LINES or GL_QUADS batch with texturing off, each predraw
 * adds vertices, and end closes it and restores texturing and white colour. In Swing mode begin
 * and end do nothing and predraw paints at once on the window's graphics. The draw helpers wrap
 * one predraw in its own begin and end, and float overloads floor their arguments to ints.
 */
package org.ixsavan.trap.po_1502.lib4IO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.ixsavan.trap.po_1502.core.Main;

public class Utils {
	
	 /**
	  * Copies the whole resource into a direct buffer, as the LWJGL and STB calls need native
	  * memory, reading bufferSize bytes per chunk.
	  */
	 public static ByteBuffer ioResourceToByteBuffer(String resource, int bufferSize) throws IOException {
	        ByteBuffer buffer = null;
	        try{
	        	
	        	// A missing resource makes getResource return null; the outer catch turns that
	        	// into an IOException that names the resource.
	        	InputStream is = Main.class.getClassLoader().getResource(resource).openStream();
	            
	        	int size = 0;
	        	byte[] buf = new byte[bufferSize];
	        	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	            
	        	// read returns -1 only at end of stream; partial chunks are written with their
	        	// real size.
	        	while((size = is.read(buf, 0, buf.length)) != -1){
	        		outputStream.write(buf, 0, size);
	        	}
	            
	        	buffer = BufferUtils.createByteBuffer(outputStream.size());
	        	buffer.put(outputStream.toByteArray());
	            
	            
	        	is.close();
	        	// flip sets the limit to the byte count and position to 0 so the caller reads from
	        	// the start.
	        	buffer.flip();
	            

	        	return buffer;
	        }catch(Exception e){
	        	throw new IOException("Cannot read resource: " + resource, e);
	        }
	    }
	
	 
	 /**
	  * A plain int cast truncates toward zero, so negative non-integers take one off first: -1.5
	  * gives -2.5, cast to -2; -2.0 equals its cast and stays -2.
	  */
	 public static int floor(final float val) {
	    	if(val >= 0 || val == (int)val){
	    		return (int)val;
	    	}else{
	    		return (int)(val -1);
	    	}
	    }
	 
	/**
	 * Rounds half up: 2.5 gives floor(3.0) = 3 and -2.5 gives floor(-2.0) = -2.
	 */
	public static int round(final float val){/* 0.5足して小数点以下を省く手法(四捨五入) */
    	return floor(val+0.5f);
    }
	
	// Line
	
	public static void beginLine() {
		// Texturing is switched off so the line takes the plain vertex colour.
		if(Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glBegin(GL11.GL_LINES);
		}
	}
	
    public static void predrawLine(int sx,int sy,int tx,int ty, int r,int g,int b){
    	// In LWJGL mode this must sit between beginLine and endLine; several calls may share one
    	// pair.
    	if(Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
	    	GL11.glColor3d(r / 255.0f,g / 255.0f,b / 255.0f);
	        // Maps pixels to normalized device coordinates, with y flipped: for a width of 640, x
	        // 0 gives -1, 320 gives 0 and 640 gives +1.
	        GL11.glVertex2f(sx * 2.0f / Window.WIDTH - 1.0f,1.0f - sy * 2.0f / Window.HEIGHT);
	        GL11.glVertex2f(tx * 2.0f / Window.WIDTH - 1.0f,1.0f - ty * 2.0f / Window.HEIGHT);
    	}else if(Window.mode == Window.GraphicMode.GRAPHIC_MODE_SWING) {
			Window.swingWindow.dbg.setColor(new Color(r,g,b));
			// Pixel coordinates are scaled by SCALE unless the Swing view is shrunk, then floored.
			float mag = Window.SCALE;
			if(Window.isSwingShrink()) {
				mag = 1.0f;
			}
			sx = Utils.floor(sx * mag);
			sy = Utils.floor(sy * mag);
			tx = Utils.floor(tx * mag);
			ty = Utils.floor(ty * mag);

			Window.swingWindow.dbg.drawLine(sx, sy, tx, ty);
		}
    }
    
    public static void endLine() {
    	if(Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
	        GL11.glEnd();
	        // Resets colour to white so later textured draws are not tinted by the line colour.
	        GL11.glColor3d(1.0,1.0,1.0);
	        GL11.glEnable(GL11.GL_TEXTURE_2D);
    	}
    }
    
    
	 public static void drawLine(int sx,int sy,int tx,int ty, int r,int g,int b){
		    beginLine();
			predrawLine(sx, sy, tx, ty, r, g, b);
			endLine();
	    }
	 
	 public static void drawLine(float sx,float sy,float tx,float ty, int r,int g,int b){
		 // Each end point is floored separately, so -0.5 becomes -1.
		 drawLine(floor(sx), floor(sy), floor(tx), floor(ty), r, g, b);
	 }
	
	 
	 // Rect

	 public static void beginRect() {
		 if(Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
			 GL11.glDisable(GL11.GL_TEXTURE_2D);
			 GL11.glBegin(GL11.GL_QUADS);
		 }
	 }
	
	/**
	 * Alpha runs 0 to 1; in Swing it becomes 0 to 255 via floor, so 0.5 gives 127.
	 */
	public static void predrawRect(int x,int y,int width,int height, int r,int g,int b,float alpha){
			if(Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
		        GL11.glColor4f(r / 255.0f,g / 255.0f,b / 255.0f,alpha);
		        // The four corners are sent clockwise from the top-left as one GL_QUADS quad.
		        GL11.glVertex2f (x * 2.0f / Window.WIDTH - 1.0f,1.0f - y * 2.0f / Window.HEIGHT);

		        GL11.glVertex2f ((x + width) * 2.0f / Window.WIDTH - 1.0f ,1.0f - y * 2.0f / Window.HEIGHT);
		        GL11.glVertex2f ((x + width) * 2.0f / Window.WIDTH - 1.0f,1.0f - (y + height) * 2.0f / Window.HEIGHT);

		        GL11.glVertex2f (x * 2.0f / Window.WIDTH - 1.0f,1.0f - (y + height) * 2.0f / Window.HEIGHT);
			}else if(Window.mode == Window.GraphicMode.GRAPHIC_MODE_SWING) {
				Graphics2D g2 = ((Graphics2D)Window.swingWindow.dbg);
				g2.setColor(new Color(r,g,b,floor(alpha * 255)));
				
				float mag = Window.SCALE;
				if(Window.isSwingShrink()) {
					mag = 1.0f;
				}
				x = Utils.floor(x * mag);
				y = Utils.floor(y * mag);
				width = Utils.floor(width * mag);
				height = Utils.floor(height * mag);
				g2.fillRect(x, y, width, height);
				// Colour is reset so later Swing drawing does not inherit this fill.
				g2.setColor(Color.BLACK);//戻す
			}
	}
	 
	public static void endRect() {
		 if(Window.mode == Window.GraphicMode.GRAPHIC_MODE_LWJGL) {
			 	GL11.glEnd();
		        GL11.glEnable(GL11.GL_TEXTURE_2D);
		     
		        // White with full alpha so later textures draw unchanged.
		        GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		 }
	 }
	
	 public static void predrawRect(float x,float y,float width,float height, int r,int g,int b,float alpha){
		 predrawRect(floor(x),floor(y),floor(width),floor(height),r,g,b,alpha);
	 }
	 
	 public static void predrawRect(int x,int y,int width,int height,int r,int g,int b){
		 predrawRect(x,y,width,height,r,g,b,1.0f);
	 }
	
	 public static void predrawRect(float x,float y,float width,float height, int r,int g,int b){
		 predrawRect(x,y,width,height,r,g,b,1.0f);
	 }
	 
	 /**
	  * Opens and closes its own batch, so it must not be called between beginRect and endRect.
	  */
	 public static void drawRect(int x,int y,int width,int height, int r,int g,int b,float alpha){
		 beginRect();
		 predrawRect(x,y,width,height,r,g,b,alpha);
		 endRect();
	 }
	 
	 public static void drawRect(float x,float y,float width,float height, int r,int g,int b,float alpha){
		 drawRect(floor(x),floor(y),floor(width),floor(height),r,g,b,alpha);
	 }
	 
	 public static void drawRect(int x,int y,int width,int height, int r,int g,int b){
		 drawRect(x,y,width,height,r,g,b,1.0f);
	 }
	 
	 public static void drawRect(float x,float y,float width,float height, int r,int g,int b){
		 drawRect(x,y,width,height,r,g,b,1.0f);
	 }
	 
	//左上角座標argsx,argsy 幅argsw 高さargsh 線幅weight 色rgb 透明 alpha
	 public static void strokeRect(int argsx,int argsy,int argsw,int argsh,int weight,int r,int g,int b,float alpha){
		 	// The outline is four filled bands: left, top, right and bottom; corners are covered
		 	// twice, so with alpha below 1 they blend stronger.
		 	drawRect(argsx, argsy, weight, argsh, r, g, b, alpha);
		 	drawRect(argsx, argsy, argsw, weight, r, g, b, alpha);
		 	// The right band starts weight pixels inside the right edge: x 10, width 100, weight 4
		 	// starts at 106 and ends at 110.
		 	drawRect(argsx + argsw - weight, argsy, weight, argsh, r, g, b, alpha);
		 	drawRect(argsx, argsy + argsh - weight, argsw, weight, r, g, b, alpha);
		 }
	 
	 public static void strokeRect(float argsx,float argsy,float argsw,float argsh,float weight,int r,int g,int b,float alpha){
		 // Every value, the weight included, is floored first, so a weight of 0.9 gives 0 and
		 // draws nothing.
		 strokeRect(floor(argsx),floor(argsy),floor(argsw),floor(argsh),floor(weight),r,g,b,alpha);
	 }
	 
	 public static void strokeRect(int argsx,int argsy,int argsw,int argsh,int weight,int r,int g,int b){
		 	strokeRect(argsx,argsy,argsw,argsh,weight,r,g,b,1.0f);
		 }
	
	 public static void strokeRect(float argsx,float argsy,float argsw,float argsh,float weight,int r,int g,int b){
		 	strokeRect(argsx,argsy,argsw,argsh,weight,r,g,b,1.0f);
	 }
}
