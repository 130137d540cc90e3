/*
 * Fires a piercing snowball that keeps going through enemies until it leaves the map. The
 * constructor spawns it ahead of the player in the facing direction and adds a light effect, plus
 * a tail effect when the GL20 flag is set. PenetrationAI moves it by a fixed velocity each tick
 * and checks capsule overlap against nearby entities. It damages each enemy only once and sets
 * touched enemy bullets' hp to 0. Hits never lower this bullet's own hp; only leaving the map
 * bounds does.
 */
package org.ixsavan.trap.po_1502.entity.mover.bullet;

import java.util.ArrayList;

import org.ixsavan.trap.po_1502.effect.BulletTailEffect;
import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.effect.LightEffect;
import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.EntityItem;
import org.ixsavan.trap.po_1502.entity.EntityPo;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIDeleteOutOfMap;
import org.ixsavan.trap.po_1502.entity.mover.enemy.BossEnemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.EnemyBullet;
import org.ixsavan.trap.po_1502.entity.mover.player.Player;
import org.ixsavan.trap.po_1502.entity.shape.Capsule;
import org.ixsavan.trap.po_1502.entity.shape.Shape;
import org.ixsavan.trap.po_1502.lib4IO.Window;
import org.ixsavan.trap.po_1502.stage.Stage;

/**
 * @see MoverBullet
 */
public class BulletPenetration extends MoverBullet {

    /**
     * Identifier
     */
    public static final int ID = 1002;

    /**
     * Number of Multi-shot
     */
    public static final int numberOfBullets = 20;

    /*
     * Velocity of the projectile
     */
    private static final float SPEED = 10f;

    /**
     * Damage per hit
     */
    private static final float DAMAGE = 1.25f;

    /**
     * Bullet interval
     */
    private static final byte INTERVAL = 8;

    /**
     * Boss damage ratio
     */
    private static final float BOSS_DAMAGE_RATIO = 0.41666666f;

    /**
     * Constructor
     *
     * @param stage Stage
     */
    public BulletPenetration(Stage stage) {
        super(stage, SPEED, DAMAGE, INTERVAL, true, BOSS_DAMAGE_RATIO);
        Player player = stage.getPlayer();
        Shape thisShape = new Shape();
        // Collision radius in pixels, placed at half the snowBall sprite's width and half its
        // texture height.
        float r = 10f;
        thisShape.add(new Capsule(this, snowBall.getW() / 2f, snowBall.getTexH() / 2, r));
        setShape(thisShape);

        // x is offset by half a chip in the facing direction, but y by a full chip plus half a
        // chip.
        this.posX = player.posX + stage.getChipSize() * player.direction.getX() / 2f;
        this.posY = player.posY + stage.getChipSize() * player.direction.getY() + stage.getChipSize() / 2;
        // Copied so draw can pick the sprite frame and the AI its velocity; later player turns do
        // not affect this bullet.
        this.direction = player.direction;
        addAI(new PenetrationAI(this, direction));
        addAI(new AIDeleteOutOfMap(this));
        // The tail effect is added only when Window.GL20_flag is set; the light effect is always
        // added.
        if (Window.GL20_flag) {
            EffectManager.addToBack(new BulletTailEffect(player, this));
        }
        EffectManager.addToFront(new LightEffect(this, 30f, stage));
        Window.playSE("main/resources/se/PoSE8.ogg");
    }

    @Override
    public void draw() {
        // The sprite frame index is the direction's ordinal, so Direction's declaration order must
        // match the sheet's frame order.
        snowBall.setChipID(direction.ordinal());
        snowBall.setPos(this.posX - stage.getMapPosX(), this.posY - stage.getMapPosY());
        snowBall.setSize(stage.getChipSize(), stage.getChipSize());
        snowBall.draw();
    }

    /**
     * PenetrationAI Class
     *
     */
    private static class PenetrationAI extends AI {

        /**
         * Hash codes of enemies this bullet has already damaged; it grows by one per distinct
         * enemy hit and is never cleared.
         */
        private ArrayList<Integer> entityArray = new ArrayList<Integer>();
        private float speedX;
        private float speedY;

        /**
         * Constructor
         *
         * @param mover Mover
         * @param dir Direction
         */
        public PenetrationAI(Mover mover, Direction dir) {
            super(mover);
            // Velocity is fixed at construction: speed 10 times the direction's x and y
            // components.
            this.speedX = ((MoverBullet) mover).getSpeed() * dir.getX();
            this.speedY = ((MoverBullet) mover).getSpeed() * dir.getY();
        }

        @Override
        public void move() {
            mover.posX += speedX;
            mover.posY += speedY;
            // Past any edge of the map rectangle (map size in chips times chip size) the bullet's
            // hp is set to 0.
            if (mover.posX < 0 || mover.posX > stage.getMapWidth() * stage.getChipSize() || mover.posY < 0 || mover.posY > stage.getMapHeight() * stage.getChipSize()) {
                mover.hp = 0;
            }
            for (Entity entity : mover.getOtherEntityWithinDistance(Mover.distanceToGetOtherEntityWithin)) {
                // Skips the player, all MoverBullet instances, items and EntityPo, so only
                // enemies, enemy bullets and any other entity types go on to the capsule test.
                if (entity instanceof Player || entity instanceof MoverBullet || entity instanceof EntityItem || entity instanceof EntityPo) continue;
                // Every capsule pair is tested. An enemy with several overlapping capsules passes
                // more than once per tick, and the hash-code check keeps the damage to one hit.
                for (Capsule otherCapsule : entity.shape) {
                    for (Capsule thisCapsule : mover.shape) {
                        if (thisCapsule.isHitting(otherCapsule)) {
                            if (entity instanceof Enemy) {
                                // each enemy is damaged only once per bullet
                                if (entityArray.contains(entity.hashCode())) continue;
                                entityArray.add(entity.hashCode());
                                // Knock direction comes from the bullet's velocity, not from
                                // relative positions.
                                Direction attackDirection = Direction.getNearDirection(Math.atan2(speedY, speedX));
                                ((Enemy) (entity)).damaged((((MoverBullet) mover).getDamage((entity instanceof BossEnemy))), attackDirection, true);
                            } else if (entity instanceof EnemyBullet) {
                                // Enemy bullets are cancelled while this bullet carries on.
                                entity.hp = 0;
                            }
                        }
                    }
                }
            }
        }
    }
}
