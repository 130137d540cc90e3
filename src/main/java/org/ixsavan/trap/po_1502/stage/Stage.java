/*
 * Builds one playable map from three CSV layers (background, entity, foreground) named by
 * zero-padded stage and map numbers, then turns entity tiles into live Entity objects. It derives
 * two more grids: a snow layer of depth levels 0 to 3 and an all-zero trap layer. move runs once
 * per frame: it places the camera on the player, updates movers, removes dead entities, grows or
 * melts snow on a timer and checks the clear condition, pausing play while a scene-change effect
 * runs. draw paints the layers back to front, with ground entities under the foreground and flying
 * movers above it, followed by effects and UI. Effects live in the static EffectManager, which the
 * constructor clears, so a new Stage replaces the previous stage's effects.
 */
package org.ixsavan.trap.po_1502.stage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.effect.SceneChangeEffet;
import org.ixsavan.trap.po_1502.effect.SmokeEffect2;
import org.ixsavan.trap.po_1502.effect.SnowEffect;
import org.ixsavan.trap.po_1502.effect.VacumeEffect;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityHerb;
import org.ixsavan.trap.po_1502.entity.EntityInfoMap;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.EntityNoSnow;
import org.ixsavan.trap.po_1502.entity.EntityPo;
import org.ixsavan.trap.po_1502.entity.EntityPoIncline;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.enemy.BossEnemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyTeleport;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.lib4IO.MapSprite;
import org.ixsavan.trap.po_1502.lib4IO.Utils;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.scene.Scene;
import org.ixsavan.trap.po_1502.scene.SceneGameOver;
import org.ixsavan.trap.po_1502.scene.SceneScenario;
import org.ixsavan.trap.po_1502.stage.UI.BossHpGauge;
import org.ixsavan.trap.po_1502.stage.UI.HerbProgress;
import org.ixsavan.trap.po_1502.stage.UI.PlayerHpGauge;
import org.ixsavan.trap.po_1502.stage.UI.PlayerSnowGauge;
import org.ixsavan.trap.po_1502.stage.UI.PlayerSubWeapon;
import org.ixsavan.trap.po_1502.stage.UI.StageMiniMap;

public class Stage {
	//GUIパラメータ
	private int chipSize = 32;
	private float cameraPosX = 0.0f;
	private float cameraPosY = 0.0f;
	private float mapPosX = 0.0f;
	private float mapPosY = 0.0f;
	
	/**
	 * Pixel-free tile counts taken as the largest width and height across the three loaded layers;
	 * the snow and trap grids are sized from these.
	 */
	private int mapWidth = 0;
	private int mapHeight = 0;
	
	//ゲームパラメータ
	private List<Entity> entityList = new ArrayList<Entity>();
	/**
	 * Entities created while movers update are queued here and merged after the update loop, so
	 * entityList is never changed during its own for-each.
	 */
	private List<Entity> entityListAddition = new ArrayList<Entity>();
	private Player player;
	private BossEnemy boss;
	/**
	 * Counts herb entities placed at load; a normal stage is cleared once it drops to 0 or below.
	 */
	public int herb;
	
	//マップデータ
	private MapData snowMapData;//雪のレイヤー
	
	private MapData backMapData;//背景レイヤー
	private MapData trapMapData;//罠レイヤー
	private MapData entityMapData;//エンティティ情報を持つレイヤー
	private MapData foreMapData;//前景レイヤー
	
	//Sprite
	private MapSprite snowSprite;
	private MapSprite mapSprite;
	private MapSprite entitySprite;
	private MapSprite trapSprite;
	
	//Execute
	private int frame = 0;
	/**
	 * True only when the entity layer contained a BossEnemy. It switches snow to melting, hides
	 * herb progress and makes defeating the boss the clear condition.
	 */
	private boolean isBoss;
	
	//Effect
	private SceneChangeEffet inEffect;
	private SceneChangeEffet outEffect;
	
	//UI
	private PlayerHpGauge uiHpGauge;
	private PlayerSnowGauge uiSnowGauge;
	private PlayerSubWeapon uiSubWeapon;
	private HerbProgress uiHerbProgress;
	private StageMiniMap uiMiniMap;
	private BossHpGauge uiBossHpGauge;
	
	/**
	 * Paths use two-digit numbers, e.g. stage 1, map 3 reads
	 * "main/resources/map/01/03/Background.csv". The entity layer must contain a Player, since
	 * player is dereferenced further down and in every move.
	 */
	public Stage(int stageNo, int mapNo) {
		System.out.println("stageNo = " + stageNo);
		//Mapデータの読み込み
		try {
			backMapData = new MapData(String.format("main/resources/map/%02d/%02d/Background.csv", stageNo, mapNo));
			entityMapData = new MapData(String.format("main/resources/map/%02d/%02d/Entity.csv", stageNo, mapNo));
			foreMapData = new MapData(String.format("main/resources/map/%02d/%02d/Foreground.csv", stageNo, mapNo));
		}catch(Exception e) {
			throw new RuntimeException("Failed to load map " + stageNo + "/" + mapNo, e);
		}
		isBoss = false;
		
		//Spriteの読み込み
		snowSprite = new MapSprite("main/resources/snowtexture.png", 32, 32, 0, 0, chipSize, chipSize);
		mapSprite = new MapSprite("main/resources/Potex7.png", 32, 32, 0, 0, chipSize, chipSize);
		entitySprite = new MapSprite("main/resources/MapEntityGraphics.png", 32, 32, 0, 0, chipSize, chipSize);
		trapSprite = new MapSprite("main/resources/trapSprite.png", 32, 32, 0, 0, chipSize, chipSize);
		
		//マップの大きさを決定
		mapWidth = Math.max(Math.max(backMapData.getWidth(), entityMapData.getWidth()), foreMapData.getWidth());
		mapHeight = Math.max(Math.max(backMapData.getHeight(), entityMapData.getHeight()), foreMapData.getHeight());
		
		//マップチップの状態に従って, エンティティの配置をする
		//同時に, entityMapDataを編集する
		for(int x = 0; x < entityMapData.getWidth(); x++) {
			for(int y = 0; y < entityMapData.getHeight(); y++) {
				int id = entityMapData.getEntity(x, y);
				if(id >= 0) {
					Entity entity = EntityInfoMap.getInstance().getEntity(id, this);
					if(entity != null) {
						entity.posX = x * chipSize;
						entity.posY = y * chipSize;
						if(entity instanceof Mover) {
							if(entity instanceof Player) {
								player = (Player)entity;
							}
							if(entity instanceof BossEnemy) {
								boss = (BossEnemy)entity;
								isBoss = true;
							}
							entityMapData.setEntity(x, y, -1);
						}else {
							if(entity instanceof EntityPo) {
								((EntityPo)entity).setID(id);
							}
							if(entity instanceof EntityPoIncline) {
								entityMapData.setEntity(x, y, -1);
							}
							if(entity instanceof EntityItem) {
								entityMapData.setEntity(x, y, -1);
							}
							if(entity instanceof EntityHerb) {
								herb++;
								entityMapData.setEntity(x, y, -1);
							}
							//拠点を雪の無いエンティティに変更
							if(entity instanceof EntityNoSnow) {
								entityMapData.setEntity(x, y, 8);
								continue;
							}
						}
						entityList.add(entity);
					}
				}
			}
		}
		//周囲8マスに雪が無い地形は, 雪の無い地形とする
		for(int x = 0; x < entityMapData.getWidth(); x++) {
			for(int y = 0; y < entityMapData.getHeight(); y++) {
				int id = entityMapData.getEntity(x, y);
				if(id == -1) {
					boolean noSnowFlug = true;
					int[] dx = {1, -1, 0, 0, 1, 1, -1, -1};
					int[] dy = {0, 0, 1, -1, 1, -1, 1, -1};
					for(int dir = 0; dir < 8; dir++) {
						if(isWithinMap(x + dx[dir], y + dy[dir], entityMapData.getWidth(), entityMapData.getHeight())) {
							int aroundID = entityMapData.getEntity(x + dx[dir], y + dy[dir]);
							if(aroundID == -1) {
								noSnowFlug = false;
								break;
							}
						}
					}
					if(noSnowFlug) {
						entityMapData.setEntity(x,y,8);
					}
				}
			}
		}
		//雪のマップを初期化, ボスステージ以外では雪を最大まで積もらせる
		snowMapData = new MapData(mapWidth, mapHeight, 0);
		for(int x = 0; x < snowMapData.getWidth(); x++) {
			for(int y = 0; y < snowMapData.getHeight(); y++) {
				int id = entityMapData.getEntity(x, y);
				if(id == -1 && (!isBoss)) {
					snowMapData.setEntity(x, y ,3);
				}else {
					snowMapData.setEntity(x, y, 0);
				}
			}
		}
		
		//SnowオブジェクトとVacumeオブジェクトを生成
		EffectManager.clear();
		// The vacuum effect is tied to the player and stored on it; falling snow is only added
		// outside boss stages.
		EffectManager.addToBack(player.vacume = new VacumeEffect(player, this));
		if(!isBoss)EffectManager.add(new SnowEffect());
		
		//inEffectを設定
		inEffect = new SceneChangeEffet();
		// The in-transition is stored so move can keep gameplay frozen until it stops being alive.
		inEffect.reverseFlag = true;
		EffectManager.addToFront(inEffect);
		EffectManager.executeAdd();
		
		//罠データの生成
		trapMapData = new MapData(mapWidth, mapHeight, 0);
		
		//UIの設定
		uiHpGauge = new PlayerHpGauge();
		uiSnowGauge = new PlayerSnowGauge();
		uiSubWeapon = new PlayerSubWeapon();
		uiMiniMap = new StageMiniMap(this);
		
		uiHerbProgress = new HerbProgress(herb);
		if(isBoss)uiBossHpGauge = new BossHpGauge();
		
		//ボスステージの場合設定
		if(isBoss) {
			uiHerbProgress.setVisible(false);
			herb = 999999;
			isBoss = true;
		}
	}
	/**
	 * Order matters: the camera is updated first, then movers move, queued entities are merged,
	 * dead entities are removed, and only then is the clear condition checked.
	 */
	public void move() {
		//マップ位置を決定
		setMapPos();
		
		//イベント中以外なら
		if(inEffect == null && outEffect == null) {
			//すべてのエンティティを動かす
			for(Entity entity: entityList) {
				if(entity instanceof Mover) {
					((Mover)entity).move();
				}
			}
			//追加されたエンティティをentityListに追加
			if(!entityListAddition.isEmpty()) {
				entityList.addAll(entityListAddition);
				entityListAddition.clear();
			}
			//体力が0以下のエンティティを削除
			//プレイヤーが0の場合、ゲームオーバーへ遷移
			for(Iterator<Entity> iterator = entityList.iterator(); iterator.hasNext(); ) {
				Entity entity = iterator.next();
				// A dead player triggers the game-over scene but is still removed from the list
				// like any other entity; dead enemies leave a smoke effect at their centre.
				if(entity.hp <= 0) {
					if(entity instanceof Player) {
						Scene.changeScene(SceneGameOver.class);
						EffectManager.clear();
					}
					else {
						if(entity instanceof Enemy) {
							Enemy e = (Enemy)entity;
							EffectManager.add(new SmokeEffect2(e.getCenterX(), e.getCenterY(), this));
						}
					}
					iterator.remove();
				}
			}
			//frameCountフレームに一度, 雪の積もり具合を1上げる(ボスステージでは1下げる)
			//雪の積もり具合は0~3まで存在する, 0:雪なし
			int frameCount = isBoss?180:540;
			if((frame = ++frame % frameCount) == 0) {
				for(int x = 0; x < snowMapData.getWidth(); x++) {
					for(int y = 0; y < snowMapData.getHeight(); y++) {
						int id = entityMapData.getEntity(x, y);
						if(id == -1 && id != 8) {
							if(!isBoss) {
								snowMapData.setEntity(x, y, Math.min(snowMapData.getEntity(x, y) + 1, 3));
							}else {
								snowMapData.setEntity(x, y, Math.max(snowMapData.getEntity(x, y) - 1, 0));
							}
						}else {
							snowMapData.setEntity(x, y, 0);
						}
					}
				}
			}
			//ハーブを全て集めるか, ボスを倒したらクリア
			if((!isBoss && herb <= 0) || (isBoss && boss.hp <= 0)) {
				// With GL20 the out-transition is started and the scene changes once it ends.
				// Because outEffect is then non-null, later frames take the waiting branch below.
				// Without GL20 the scene changes at once.
				Mover.animationStop = true;
				if(Window.GL20_flag) EffectManager.addToFront(outEffect = new SceneChangeEffet(0));
				else Scene.changeScene(SceneScenario.class);
			}
		}else {
			//outEffectの状態を確認
			if(outEffect != null) {
				if(!outEffect.isAlive()) Scene.changeScene(SceneScenario.class);
			}
			else if(inEffect != null) {
				if(!inEffect.isAlive()) inEffect = null;
			}
		}
		// Without GL20 both transition references are dropped every frame, so transitions never
		// pause gameplay.
		if(!Window.GL20_flag) {
			outEffect = null;
			inEffect = null;
		}
		EffectManager.move();
	}
	public void draw() {draw(false);}
	public void draw(boolean isEvent) {
		Window.setSwingShrink(true);
		//マップの背景を描く
		int startX = (int)(mapPosX / chipSize);
		if(startX < 0) startX = 0;
		int startY = (int)(mapPosY / chipSize);
		if(startY < 0) startY = 0;
		
		// ws and hs are the window size in tiles rounded up. The loops count i from ws down to 0,
		// so up to ws+1 columns are drawn to cover a partly visible tile at each edge. For
		// example, a 640-pixel window with 32-pixel chips draws 21 columns.
		int ws = ((Window.WIDTH + (chipSize - 1)) / chipSize);
		int hs = ((Window.HEIGHT + (chipSize - 1)) / chipSize);
		mapSprite.beginUseSameTexture();
		for(int x = startX, i = ws; x < backMapData.getWidth() && i >= 0; x++, i--) {
			for(int y = startY, j = hs; y < backMapData.getHeight() && j >= 0; y++, j--) {
				int id = backMapData.getEntity(x, y);
				if(id >= 0) {
					mapSprite.setPos(x * chipSize - mapPosX, y * chipSize - mapPosY);
					mapSprite.draw(id);
				}
			}
		}
		mapSprite.endUseSameTexture();
		
		//雪を描く SnowMapに応じて
		snowSprite.beginUseSameTexture();
		for(int x = startX, i = ws; x < snowMapData.getWidth() && i >= 0; x++, i--) {
			for(int y = startY, j = hs; y < snowMapData.getHeight() && j >= 0; y++, j--) {
				int id = snowMapData.getEntity(x, y);
				if(id != 0) {
					snowSprite.setPos(x * chipSize - mapPosX, y * chipSize - mapPosY);
					// Depth is mapped to frame 3 - depth, so full snow (3) uses frame 0 and light
					// snow (1) uses frame 2.
					snowSprite.draw(3 - id);
				}
			}
		}
		snowSprite.endUseSameTexture();
		
		//トラップを描く
		trapSprite.beginUseSameTexture();
		for(int x = startX, i = ws; x < trapMapData.getWidth() && i >= 0; x++, i--) {
			for(int y = startY, j = hs; y < trapMapData.getHeight() && j >= 0; y++, j--) {
				int id = trapMapData.getEntity(x, y);
				if(id != 0) {
					trapSprite.setPos(x * chipSize - mapPosX, y * chipSize - mapPosY);
					trapSprite.draw(id);
				}
			}
		}
		trapSprite.endUseSameTexture();
		
		//背景のエフェクトを描く
		EffectManager.drawBack();
		
		//飛んでいないエンティティを描く
		boolean displaysHitRegion = false;
		for(Entity entity :entityList) {
			//画面に映っていないものは描かない(EnemyTeleportは常に描く)
			if(!(entity instanceof EnemyTeleport)) {
				// Ground entities are culled with one chip of margin horizontally and two
				// vertically. EnemyTeleport is exempt and always drawn.
				if(!(mapPosX - chipSize < entity.posX) || !(entity.posX - chipSize < mapPosX + Window.WIDTH)
						|| !(mapPosY - chipSize * 2 < entity.posY) || !(entity.posY - chipSize * 2 < mapPosY + Window.HEIGHT)) continue;
			}
			if(entity instanceof Mover) {
				if(((Mover)entity).isFlying()) continue;
			}
			entity.draw();
			if(displaysHitRegion) {
				for(Capsule c:entity.shape) {
					Utils.drawLine(
							entity.posX - mapPosX + c.s.vectors[0].x,
							entity.posY - mapPosY + c.s.vectors[0].y,
							entity.posX - mapPosX + c.s.vectors[1].x,
							entity.posY - mapPosY + c.s.vectors[1].y,
							0, 0, 255);
				}
			}
		}
		
		//前景を描く
		mapSprite.beginUseSameTexture();
		for(int x = startX, i = ws; x < foreMapData.getWidth() && i >= 0; x++, i--) {
			for(int y = startY, j = hs; y < foreMapData.getHeight() && j >= 0; y++, j--) {
				int id = foreMapData.getEntity(x, y);
				if(id >= 0) {
					mapSprite.setPos(x * chipSize - mapPosX, y * chipSize - mapPosY);
					mapSprite.draw(id);
				}
			}
		}
		mapSprite.endUseSameTexture();

		//飛んでいるMoverを描く
		for(Entity entity :entityList) {
			//画面に映っていないものは描かない(EnemyTeleportは常に描く)
			if(!(entity instanceof EnemyTeleport)) {
				// Flying movers use a tighter cull than ground entities: one chip of margin on the
				// left and top only.
				if(!(mapPosX - chipSize < entity.posX) || !(entity.posX < mapPosX + Window.WIDTH)
						|| !(mapPosY - chipSize < entity.posY) || !(entity.posY < mapPosY + Window.HEIGHT)) continue;
			}
			if(!(entity instanceof Mover) || !((Mover)entity).isFlying()) continue;
			entity.draw();
			if(displaysHitRegion) {
				for(Capsule c:entity.shape) {
					Utils.drawLine(
							entity.posX - mapPosX + c.s.vectors[0].x,
							entity.posY - mapPosY + c.s.vectors[0].y,
							entity.posX - mapPosX + c.s.vectors[1].x,
							entity.posY - mapPosY + c.s.vectors[1].y,
							0, 0, 255);
				}
			}
		}
		
		//フォアグラウンドのエフェクトを描く
		Window.setSwingShrink(false);
		EffectManager.draw();
		
		//UIを描く
		if(!isEvent) {
			uiHpGauge.draw(this);
			uiSnowGauge.draw(player);
			uiSubWeapon.draw(player);
			uiHerbProgress.draw(herb);
			uiMiniMap.draw(this);
			if(isBoss)uiBossHpGauge.draw(this);
		}
		
		//フロントエフェクトを描く
		EffectManager.drawFront();
		
		//画面遷移エフェクトを描く
		if(outEffect != null && !outEffect.isAlive()) {
			outEffect.draw();
		}
	}
	public int getChipSize() {return chipSize;}
	public float getMapPosX() {return mapPosX;}
	public float getMapPosY() {return mapPosY;}
	public int getMapWidth() {return mapWidth;}
	public int getMapHeight() {return mapHeight;}
	/**
	 * Centres the player horizontally and vertically, clamped at the map edges, which are measured
	 * from the entity layer's size. For example, with a 640-pixel window, 32-pixel chips and a
	 * 40-tile map, the left threshold is 304 and the right threshold is 1280 - 336 = 944. A player
	 * at x 500 then gets camera x 196, and past 944 the camera stays at 640.
	 */
	public void setMapPos() {
		if(player.posX < (Window.WIDTH - chipSize) / 2) {
			cameraPosX = 0.0f;
		}else if(player.posX > entityMapData.getWidth() * chipSize - (Window.WIDTH + chipSize) / 2){
			cameraPosX = entityMapData.getWidth() * chipSize - Window.WIDTH;
		}else {
			cameraPosX = player.posX - (Window.WIDTH - chipSize) / 2;
		}
		
		if(player.posY < (Window.HEIGHT - chipSize) / 2) {
			cameraPosY = 0.0f;
		}else if(player.posY > entityMapData.getHeight() * chipSize - (Window.HEIGHT + chipSize) / 2){
			cameraPosY = entityMapData.getHeight() * chipSize - Window.HEIGHT;
		}else {
			cameraPosY = player.posY - (Window.HEIGHT - chipSize) / 2;
		}
		
		mapPosX = cameraPosX;
		mapPosY = cameraPosY;
	}
	public List<Entity> getEntityList(){return entityList;}
	public List<Entity> getEntityListAddition(){return entityListAddition;}
	public Player getPlayer() {return player;}
	public BossEnemy getBoss() {return boss;}
	public MapData getBackMapData() {return backMapData;}
	public MapData getSnowMapData() {return snowMapData;}
	public MapData getTrapMapData() {return trapMapData;}
	public MapData getEntityMapData() {return entityMapData;}
	public MapSprite getMapSprite() {return mapSprite;}
	public void setMapSprite(String path) {
		// Replaces the tile sheet used for both the background and foreground layers, using the
		// same 32-pixel frames and chip size.
		mapSprite = new MapSprite(path, 32, 32, 0, 0, chipSize, chipSize);
	}
	public MapSprite getEntitySprite() {return entitySprite;}
	public boolean isBossStage() {return isBoss;}
	
	/**
	 * True when (x, y) lies in [0, w) by [0, h); used to skip neighbours beyond the map border.
	 */
	private static boolean isWithinMap(int x, int y, int w, int h) {
		if(x < 0 || w <= x || y < 0 || h <= y) return false;
		return true;
	}
}
