/*
 * Fires a grenade that arcs forward from the player for 30 ticks and then detonates where it
 * lands. The constructor places the bomb one chip ahead of the player and attaches GrenadeAI. On
 * each tick GrenadeAI moves the bomb along a parabola and pushes the shadow position fields a
 * fixed step along the ground, and draw renders the shadow and the bomb from those fields. On the
 * landing tick the AI writes 0 into a rounded 4x4 block of snow map cells and damages every Enemy
 * within 2.5 chips. It then lowers hp and adds an explosion effect.
 */
package org.ixsavan.trap.po_1502.entity.mover.bullet;

import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.effect.ExplosionEffect;
import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.lib4IO.Sprite;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * @see MoverBullet
 */
public class BulletGrenade extends MoverBullet {

    /**
     * Identifier
     */
    public static final int ID = 1005;
    /**
     * Both sprites are static and shared by every grenade, so draw resets position and size on
     * each call before drawing.
     */
    private static Sprite snowBom = new Sprite("main/resources/snowBom.png", 0, 0);
    private static Sprite shadow = new Sprite("main/resources/shadow.png", 0, 0);
    /**
     * Number of Multi-shot
     */
    public static final int numberOfBullets = 12;
    /**
     * Ground position of the shadow in map pixels; GrenadeAI moves it straight toward the landing
     * point while the bomb arcs above it.
     */
    private float shadePosX;
    private float shadePosY;
    /**
     * Projectile Velocity
     */
    private static final float SPEED = 10f;

    /**
     * Damage per hit
     */
    private static final float DAMAGE = 3f;

    /**
     * Bullet interval
     */
    private static final byte INTERVAL = 50;

    private static final float BOSS_DAMAGE_RATIO = 0.4761905f;

    /**
     * Constructor
     *
     * @param stage Stage
     */
    public BulletGrenade(Stage stage) {
        super(stage, SPEED, DAMAGE, INTERVAL, true, BOSS_DAMAGE_RATIO);
        Player player = stage.getPlayer();
        Shape thisShape = new Shape();
        // Two thirds of a chip; a 48-pixel chip gives 32. draw computes the same value again, so
        // both places must change together.
        float size = stage.getChipSize() * 2 / 3;
        thisShape.add(new Capsule(this, size / 2, size / 2, size / 2));
        setShape(thisShape);
        setSize(size, size);

        // Spawns one chip ahead in the facing direction, with an extra half chip added to y only.
        this.posX = player.posX + stage.getChipSize() * player.direction.getX();
        this.posY = player.posY + stage.getChipSize() * player.direction.getY() + stage.getChipSize() / 2;
        // The shadow starts under the spawn point, where the arc also begins, so the two stay in
        // step.
        shadePosX = this.posX;
        shadePosY = this.posY;
        addAI(new GrenadeAI(this));
        Window.playSE("main/resources/se/PoSE6.ogg");
    }

    @Override
    public void draw() {
        float size = stage.getChipSize() * 2 / 3;
        // Positions are in map pixels, so the map scroll offset is subtracted to get screen
        // coordinates.
        // The shadow is drawn first, so it lies beneath the bomb, and it is a full chip in size.
        shadow.setPos(shadePosX - stage.getMapPosX(), shadePosY - stage.getMapPosY());
        shadow.setSize(stage.getChipSize(), stage.getChipSize());
        shadow.draw();
        snowBom.setPos(this.posX - stage.getMapPosX(), this.posY - stage.getMapPosY());
        snowBom.setSize(size, size);
        snowBom.draw();
    }

    /**
     * Non-static inner class, because it calls the enclosing grenade's playSE on detonation.
     */
    private class GrenadeAI extends AI {

        private float srcX;
        private float srcY;
        private float dstX;
        private float dstY;
        private float shadeX;
        private float shadeY;
        /**
         * Counts move calls. 0 triggers the flight setup, 0 to 29 are flight ticks and 30 is
         * detonation.
         */
        private int timer = 0;

        private final static int JUMPING_TIME = 30;

        /**
         * Peak lift in pixels, subtracted from y so the bomb rises on screen.
         */
        private final static int MAX_HEIGHT = 50;

        private final static float JUMP_DISTANCE = 100f;

        /**
         * Constructor
         *
         * @param mover Mover
         */
        public GrenadeAI(Mover mover) {
            super(mover);
            this.srcX = 0;
            this.srcY = 0;
            this.dstX = 0;
            this.dstY = 0;
            shadeX = 0;
            shadeY = 0;
        }

        @Override
        public void move() {
            // The path is fixed on the first move call from the player's facing at that moment,
            // not from this bullet's direction field.
            if (timer == 0) {
                srcX = mover.posX;
                srcY = mover.posY;
                dstX = srcX + JUMP_DISTANCE * stage.getPlayer().direction.getX();
                dstY = srcY + JUMP_DISTANCE * stage.getPlayer().direction.getY();
                // Per-tick shadow step: 100 / 30 is about 3.33 pixels per axis unit, so after 30
                // ticks the shadow has covered the same 100 pixels as the bomb.
                shadeX = JUMP_DISTANCE / JUMPING_TIME * stage.getPlayer().direction.getX();
                shadeY = JUMP_DISTANCE / JUMPING_TIME * stage.getPlayer().direction.getY();
            }
            if (timer < JUMPING_TIME) {
                // Runs from 1/30 on the first tick to exactly 1 on tick 29, so the last flight
                // step puts the bomb on dstX, dstY.
                float f = (float) (timer + 1) / JUMPING_TIME;
                // parabola peaking at MAX_HEIGHT halfway through the jump
                float y = 4 * MAX_HEIGHT * (-(f - 0.5f) * (f - 0.5f) + 0.25f);
                mover.posX = srcX + (dstX - srcX) * f;
                // At f = 0.5 the lift is 4 * 50 * 0.25 = 50 pixels; at f = 1 it is 0, so the bomb
                // lands at ground level.
                mover.posY = srcY + (dstY - srcY) * f - y;
            	((BulletGrenade) mover).shadePosX += shadeX;
            	((BulletGrenade) mover).shadePosY += shadeY;
            }

            // Runs once, because timer only increases; later calls just keep counting.
            if (timer == JUMPING_TIME) {
                BulletGrenade.this.playSE(22);
                // Chip index containing the bomb's centre, measured with the snowBall sprite's
                // width and height.
                int x = (int) ((mover.posX + snowBall.getW() / 2) / stage.getChipSize());
                int y = (int) ((mover.posY + snowBall.getH() / 2) / stage.getChipSize());
                int dx = (int) (mover.posX + snowBall.getW() / 2) - x * stage.getChipSize();
                int dy = (int) (mover.posY + snowBall.getH() / 2) - y * stage.getChipSize();
                // Rounds to the nearest grid index: with 48-pixel chips a centre x of 130 gives x
                // = 2 and dx = 34, and 34 > 24 gives x = 3.
                if (dx > stage.getChipSize() / 2) {
                    x++;
                }
                if (dy > stage.getChipSize() / 2) {
                    y++;
                }
                // i and j run from -2 to 1, a 4x4 block around grid point x, y; the four skipped
                // corners leave 12 cells.
                for (int i = -2; i < 2; i++) {
                    for (int j = -2; j < 2; j++) {
                        if (j == -2 && i == -2) continue;
                        if (j == -2 && i == 1) continue;
                        if (j == 1 && i == -2) continue;
                        if (j == 1 && i == 1) continue;

                        // Cells outside the map are skipped, so a landing near an edge affects
                        // fewer cells.
                        if (x + i < 0 || stage.getMapWidth() <= x + i || y + j < 0 || stage.getMapHeight() <= y + j) continue;
                        stage.getSnowMapData().setEntity(x + i, y + j, 0);
                    }
                }
                // Each Enemy within 2.5 chips of the bomb's centre is damaged; other entity types
                // are ignored.
                for (Entity entity : mover.getOtherMoverWithinDistanceCenter(stage.getChipSize() * 2.5f)) {
                    if (entity instanceof Enemy) {
                        Enemy enemy = (Enemy) entity;
                        // The attack direction points from the grenade's centre toward the enemy's
                        // centre.
                        Direction attackDirection = Direction.getNearDirection(Math.atan2(enemy.getCenterY() - mover.getCenterY(), enemy.getCenterX() - mover.getCenterX()));
                        enemy.damaged((((MoverBullet) mover).getDamage()), attackDirection, true);
                    }
                }
                // Lowers hp by exactly one after the blast.
                mover.hp -= 1;
                // The effect is centred on the same point used to pick the snow cells.
                EffectManager.add(new ExplosionEffect(mover.posX + snowBall.getW() / 2, mover.posY + snowBall.getH() / 2, stage));
            }
            // Increments on every call, including calls after detonation.
            timer++;
        }
    }
}
