/*
 * A fire that follows an entity and ends after the entity's hp falls to zero or below. With GL20
 * it keeps a pool of 200 particles used as a ring: each move steps every particle, then restarts
 * the next two slots at the entity's position, and each draw renders the whole pool through a
 * shared shader and quad. Once killed, it stops spawning and ends when no particle is alive.
 * Without GL20 it instead cycles through 101 cells of a 14 by 8 fire sprite sheet and ends on the
 * first move after the kill.
 */
package org.ixsavan.trap.po_1502.effect;

import org.lwjgl.opengl.GL11;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Texture;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class Fire extends Effect {
	/**
	 * Particles are allocated once in the constructor and reused by init; none are created while
	 * the fire burns.
	 */
	private final FireParticle[] particleList=new FireParticle[200];
	private final class FireParticle{
		float x,y;
		float size;
		float dx,dy;
		double angle;
		double angleSpd;
		float alpha;
		int count=0;
		int maxCount;
		boolean aliveFlag=false;
		
		float r,g,b;
		/**
		 * Restarts the particle at the fire's current center with full life and size 0.
		 */
		void init() {
			x=cx;
			y=cy;
			// Rand returns [0,1), so the direction is uniform and the speed is below 1, with an
			// extra upward push of up to 3.
			final double theta=Rand()*2*Math.PI;
			dx=(float) Math.cos(theta);
			dy=(float) Math.sin(theta);
			
			
			final double len = Rand();
			dx *= len;
			dy *= len;
			dy -= Rand() * 3;
			
			
			angle=Rand() * Math.PI * 2;
			angleSpd = (Rand() - 0.5) * 0.3;
			
			aliveFlag=true;
			count=0;
			size=0f;
			// A particle lives for 40 moves.
			maxCount = 40;
		}
		boolean move() {
			if(!aliveFlag){
				return false;
			}
			
			// t runs from 0 at the first move toward 1 at the last.
			final float t = count / (float)maxCount;
			
			//시간에 의존하는 크기
			final float s = 1.001f - 0.001f / (t * t);
			alpha = 1 - t;
			angle += angleSpd;
			
			// s is very negative for small t and is clamped to 0: count 1 gives t 0.025 and s
			// about -0.6, so size 0, while count 2 gives s about 0.6 (size about 36) and count 4
			// gives 0.901 (size about 54). At count 0, t*t is 0 and the float division gives
			// infinity, which the clamp also turns into 0.
			size=60*Math.max(s, 0f);
			// Horizontal speed decays by 1% per step, while dy falls by 0.05 each step, the same
			// direction as the push of up to 3 from init.
			dx*=0.99;
			dy-=0.05;
			x+=dx;
			y+=dy;
			
			{
				// The color ramp is pale yellow below t 0.01, then blends linearly between
				// neighboring colors at each border. For t 0.45, i is 2, rate is (0.45-0.30)/0.30
				// = 0.5, and the result is (1.0, 0.75, 0.0).
				final float[] BORDER=new float[]{0.01f,0.30f,0.60f,0.90f};
				final float[][] COLORS=new float[][]{
						{1.0f,1.0f,0.8f},
						{1.0f,1.0f,0.0f},
						{1.0f,0.5f,0.0f},
						{0.5f,0.0f,0.0f},
						{0.0f,0.0f,0.0f},
				};
				boolean hitFlag=false;
				for (int i = 0; i < BORDER.length; i++) {
					if(t<BORDER[i]){
						hitFlag = true;
						
						if(i==0){
							r=COLORS[i][0];
							g=COLORS[i][1];
							b=COLORS[i][2];
						}
						else {
							//ゾーンとしては(BORDER[i-1],BORDER[i])の範囲にある
							//その範囲でのパーセントを割り出す。0なら最初、1なら最後に近い。
							final float rate=(t-BORDER[i-1])/(BORDER[i]-BORDER[i-1]);
							//割合を求める。
							//BORDER[i-1]を初期値としたとき、BORDERはrate（0から1）の割合で推移していく。
							r=COLORS[i][0]*rate+COLORS[i-1][0]*(1-rate);
							g=COLORS[i][1]*rate+COLORS[i-1][1]*(1-rate);
							b=COLORS[i][2]*rate+COLORS[i-1][2]*(1-rate);
						}
						break;
					}
				}
				// For t at 0.90 or above no border matches and the last color, black, is used.
				if(!hitFlag){
					r=COLORS[COLORS.length-1][0];
					g=COLORS[COLORS.length-1][1];
					b=COLORS[COLORS.length-1][2];
				}
			}
							
			
			
			count++;
			
			// The caller stores this result in aliveFlag, so the particle is dead after its 40th
			// move.
			if(count<maxCount){
				return true;
			}
			else {
				return false;
			}
		}
		void draw() {
			if(!aliveFlag){
				return;
			}
			// Skips particles wholly outside the window, using size as the extent beyond x and y.
			if(x+size-stage.getMapPosX()<0)return;
			if(y+size-stage.getMapPosY()<0)return;
			if(x-stage.getMapPosX()>Window.WIDTH )return;
			if(y-stage.getMapPosY()>Window.HEIGHT)return;
			shaderProgram.Use();
			// The shader gets the center of the particle's square, its top-left corner plus half
			// the size.
			shaderProgram.SetUniform("cx",x-stage.getMapPosX() + size / 2);
			shaderProgram.SetUniform("cy",y-stage.getMapPosY() + size / 2);
			shaderProgram.SetUniform("WindowWidth",Window.WIDTH);
			shaderProgram.SetUniform("WindowHeight",Window.HEIGHT);
			shaderProgram.SetUniform("angle",(float)angle);
			shaderProgram.SetUniform("width",size);
			shaderProgram.SetUniform("height",size);

			shaderProgram.SetUniform4("c",new float[]{r,g,b,alpha});
			vao.Draw();
		}
	}
	
	/**
	 * One shader, texture and quad are shared by all Fire instances, and each particle sets its
	 * own uniforms before drawing.
	 */
	private static ShaderProgram shaderProgram=new ShaderProgram("main/resources/Shader/Fire.vert", "main/resources/Shader/Fire.frag", ShaderProgram.InputType.FilePath);
	private static int tex;

	private static int HORIZONTAL_NUM=14;
	private static final int VERTICAL_NUM=8;
	private static final int ALL_NUM=101;
	
	private static final Sprite sp= new Sprite("main/resources/fire.png", 0, 0);
	private static final VertexArrayObject vao=new VertexArrayObject(4);

	static{
		// A unit square from 0 to 1; the particle's size is passed as the width and height
		// uniforms.
		vao.position=
			new float[]{
				0,0,0,1,
				1,0,0,1,
				0,1,0,1,
				1,1,0,1
			};
		
		vao.shaderProgram = shaderProgram;
		tex = Texture.load("main/resources/FireFragment4.png");
		// The texture is set on the shader only when GL20 is available.
		if(Window.GL20_flag)shaderProgram.SetTexture(tex, "mTexture", 0);
	}

	private float cx,cy;//中心
	private int seed=0;
	private Stage stage;
	private Entity entity;

	
	
	@Override
	public void draw() {
		if(Window.GL20_flag){
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
			// The loop starts at seed, the newest slot, then walks from the oldest slot around to
			// seed-1, visiting all 200 exactly once.
			int i=seed;
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			do{
				particleList[i].draw();
				i=(i+1)%particleList.length;
			}while(i!=seed);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		}else{
			sp.setPos(cx-stage.getMapPosX()-60f, cy-stage.getMapPosY()-200f);
			sp.setSize(120f, 240f);
			// fireCount 20 picks column 6 and row 1 of the 14 by 8 sheet.
			final int x=(fireCount%HORIZONTAL_NUM)*sp.getTexW()/HORIZONTAL_NUM;
			final int y=(fireCount/HORIZONTAL_NUM)*sp.getTexH()/VERTICAL_NUM;
			sp.draw(x, y, x+sp.getTexW()/HORIZONTAL_NUM, y+sp.getTexH()/VERTICAL_NUM);
		}
	}

	private int fireCount;
	int count=0;
	@Override
	public boolean move() {
		// The fire follows the entity on every move, including after the kill.
		cx=entity.posX;
		cy=entity.posY;
		if(entity.hp<=0.0f){
			kill();
		}
		
		if(Window.GL20_flag){
			// Every slot is stepped, and dead slots stay dead because move returns false for them
			// at once.
			for (FireParticle s : particleList) {
				s.aliveFlag=s.move();
			}
			
			if(!killFlag){
				// Two slots are restarted per move. With 40-move lives at most 80 particles are
				// alive at once, so a slot is reused 100 moves after it started, long after it
				// died.
				for (int i = 0; i < 2; i++) {
					// seed is advanced before the slot is read, so it always indexes the most
					// recently restarted particle, which draw relies on.
					final FireParticle s=particleList[seed=(seed+1)%particleList.length];
					s.init();
				}
				return true;
			}
			else {
				for (FireParticle s : particleList) {
					if(s.aliveFlag){
						return true;
					}
				}
				return false;
			}
		}
		else {
			// Wraps at 101, so only cells 0 to 100 of the sheet are used.
			fireCount=(fireCount+1)%ALL_NUM;
			if(killFlag){
				return false;
			}
			return true;
		}
	}
	
	boolean killFlag=false;
	/**
	 * All particles start with aliveFlag false, so nothing is drawn until move restarts some.
	 */
	public Fire(Entity entity,Stage stage) {
		this.cx=entity.posX;
		this.cy=entity.posY;
		this.stage=stage;
		this.entity=entity;
		for (int i = 0; i < particleList.length; i++) {
			particleList[i]=new FireParticle();
		}
	}
	
	private void kill() {
		killFlag=true;
	}
	@Override
	public boolean SwingSupported() {
		return true;
	}

}
