/*
 * Builds an enemy snow bullet that starts at its shooter's center, flies in a fixed direction, and
 * loses hp when it leaves the map or hits something. The constructor normalizes the given vector,
 * sets the facing direction and attaches two AIs: the nested ShotAI, which moves the ball and
 * applies hits, and AIPileSnow. Both AIs act on the ball's shared position and hp fields. Sprite
 * loading and drawing are skipped entirely when Window.GL20_flag is set.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy;

import org.ixsavan.trap.po_1502.effect.BlueFire;
import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.effect.MagicEffect;
import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.EntityPoSide;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.enemy.ai.AIPileSnow;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

public class SnowingBall extends EnemyBullet {

    public static final int ID = 10011;

    private Sprite sp;

    public SnowingBall(Stage stage, Mover mover,
            float attack, float speed,
            float vx, float vy) {
        super(stage);
        Shape thisShape = new Shape();
        thisShape.add(new Capsule(this, 20, 20, 10));
        setShape(thisShape);
        // The quarter-chip shift here is matched by draw(), which adds the same quarter chip back
        // when it places the sprite.
        posX = mover.getCenterX() - stage.getChipSize() / 4;
        posY = mover.getCenterY() - stage.getChipSize() / 4;

        // vx, vyを正規化して向きのみを取得
        float vlen = (float)Math.sqrt(vx * vx + vy * vy);
        // 0除算を防ぐ
        if (vlen == 0) vlen = 1e-8f;
        // With a zero input vector the division still yields 0 and 0, so the ball gets speed zero
        // and the direction nearest to angle 0, the result of atan2(0, 0).
        vx /= vlen;
        vy /= vlen;
        direction = Direction.getNearDirection(Math.atan2(vy, vx));
        // AIの追加
        addAI(new ShotAI(this, attack, speed, vx, vy));
        addAI(new AIPileSnow(this));

        // bossの場合、派手にする
        if (mover instanceof EnemyBossFairy) {
    		// Only shots whose shooter is an EnemyBossFairy get the extra white magic and blue
    		// fire effects, and those effects are tied to this ball.
    		EffectManager.add(new MagicEffect(this, stage, MagicEffect.MagicColor.WHITE));
    		EffectManager.add(new BlueFire(this, stage));         
        }

        // (OpenGL 2.0のとき以外)画像の読み込み
        if(!Window.GL20_flag) {
            String path = "white";
            this.sp = new Sprite("main/resources/" + path + "Ball.png", 0, 0);
        }
    }

    @Override
    public void draw() {
        // (OpenGL 2.0のとき以外)raw描画
        if(!Window.GL20_flag) {
            // Turns world coordinates into screen coordinates by subtracting the map scroll
            // offset.
            this.sp.setPos(posX - stage.getMapPosX() + stage.getChipSize()/4,
                           posY - stage.getMapPosY() + stage.getChipSize()/4);
            this.sp.setSize(stage.getChipSize()/2, stage.getChipSize()/2);
            this.sp.draw();
        }
    }

    /**
     * Holds a velocity and a damage value that are fixed at construction, so the ball never
     * changes course.
     */
    private static class ShotAI extends AI {

        public ShotAI(SnowingBall mover, float attack, float speed, float vx, float vy) {
            super(mover);
            this.speedX = speed * vx;
            this.speedY = speed * vy;
            this.attack = attack;
        }

        @Override
        public void move() {
            mover.posX += speedX;
            mover.posY += speedY;
            // The ball may go up to one chip outside the map before it loses hp, and the return
            // skips collision checks for that frame.
            if (mover.posX < -stage.getChipSize() || mover.posX > stage.getMapWidth() * stage.getChipSize()
                    || mover.posY < -stage.getChipSize() || mover.posY > stage.getMapHeight() * stage.getChipSize()) {
                mover.hp -= 1.0f;
                return;
            }
            // Only entities within 96 of the ball are tested. Of these, the player and entities
            // that are not Movers count, while items and EntityPoSide are skipped, so other
            // enemies never block a shot.
            for (Entity entity : mover.getOtherEntityWithinDistance(96)) {
                if (entity instanceof Player || !(entity instanceof Mover)) {
                    if (entity instanceof EntityItem) continue;
                    if (entity instanceof EntityPoSide) continue;
                    for (Capsule otherCapsule : entity.shape) {
                        for (Capsule thisCapsule : mover.shape) {
                            // Each overlapping capsule pair costs the ball 1 hp and, for the
                            // player, deals damage again, so shapes with several capsules can be
                            // hit more than once in a frame.
                            if (thisCapsule.isHitting(otherCapsule)) {
                                if (entity instanceof Player) {
                                    Player player = (Player)entity;
                                    // The knockback direction follows the ball's velocity, not the
                                    // positions of the ball and the player.
                                    Direction attackDirection = Direction.getNearDirection(Math.atan2(speedY, speedX));
                                    player.damaged(attack, attackDirection, true);
                                } else if (entity instanceof EntityPoSide) {
                                    return;
                                }
                                mover.hp -= 1.0f;
                            }
                        }
                    }
                }
            }
        }

        private float speedX;
        private float speedY;
        private float attack;
    }

}
