/*
 * Fires the basic snowball, which flies straight from in front of the player in the facing
 * direction and ends on its first hit. ShotAI moves it by a fixed velocity each tick and sets hp
 * to 0 at the map edge. On a hit it damages an Enemy and adds a damage effect, or cancels an enemy
 * bullet, and always adds a crash effect. The per-shot snow cost is exposed through
 * getSnowConsume.
 */
package org.ixsavan.trap.po_1502.entity.mover.bullet;

import org.ixsavan.trap.po_1502.effect.DamageEffect;
import org.ixsavan.trap.po_1502.effect.EffectManager;
import org.ixsavan.trap.po_1502.effect.SnowBallCrashEffect;
import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
import org.ixsavan.trap.po_1502.entity.mover.Mover;
import org.ixsavan.trap.po_1502.entity.mover.MoverBullet;
import org.ixsavan.trap.po_1502.entity.mover.ai.AI;
import org.ixsavan.trap.po_1502.entity.mover.ai.AIDeleteOutOfMap;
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
public class BulletSnowBall extends MoverBullet {

    /**
     * Identifier
     */
    public static final int ID = 1000;
    /**
     * Read only through getSnowConsume; this class itself never uses it.
     */
    private static final byte snowConsume = 10;

    /**
     * Projectile velocity
     */
    private static final float SPEED = 10f;

    /**
     * Damage per hit
     */
    private static final float DAMAGE = 1f;

    /**
     * Bullet interval
     */
    private static final byte INTERVAL = 10;

    /**
     * Constructor
     *
     * @param stage Stage
     */
    public BulletSnowBall(Stage stage) {
        // Uses the five-argument superclass constructor, with no boss damage ratio, unlike the
        // other bullets here.
        super(stage, SPEED, DAMAGE, INTERVAL, true);
        Player player = stage.getPlayer();
        Shape thisShape = new Shape();
        float r = 10f;
        thisShape.add(new Capsule(this, snowBall.getW() / 2f, snowBall.getTexH() / 2, r));
        setShape(thisShape);

        // Half a chip ahead along x, but a full chip plus half a chip along y.
        this.posX = player.posX + stage.getChipSize() * player.direction.getX() / 2f;
        this.posY = player.posY + stage.getChipSize() * player.direction.getY() + stage.getChipSize() / 2;
        this.direction = player.direction;
        addAI(new ShotAI(this, direction));
        addAI(new AIDeleteOutOfMap(this));
        Window.playSE("main/resources/se/PoSE5.ogg");
    }

    public static byte getSnowConsume() {
        return snowConsume;
    }

    @Override
    public void draw() {
        snowBall.setChipID(direction.ordinal());
        snowBall.setPos(this.posX - stage.getMapPosX(), this.posY - stage.getMapPosY());
        snowBall.setSize(stage.getChipSize(), stage.getChipSize());
        snowBall.draw();
    }


    /**
     * ShotAI Class
     *
     */
    private static class ShotAI extends AI {

        private float speedX;
        private float speedY;

        /**
         * Constructor
         *
         * @param mover Mover
         * @param dir Direction
         */
        public ShotAI(Mover mover, Direction dir) {
            super(mover);
            this.speedX = ((MoverBullet) mover).getSpeed() * dir.getX();
            this.speedY = ((MoverBullet) mover).getSpeed() * dir.getY();
            // Tests for a hit before the first move, so a snowball spawned overlapping a target
            // connects at once.
            hit();
        }

        @Override
        public void move() {
            mover.posX += speedX;
            mover.posY += speedY;
            // Beyond any edge of the map rectangle, hp is set to 0.
            if (mover.posX < 0 || mover.posX > stage.getMapWidth() * stage.getChipSize() || mover.posY < 0 || mover.posY > stage.getMapHeight() * stage.getChipSize()) {
                mover.hp = 0;
            }
            hit();
        }

        private void hit(){
            Entity entity = MoverBullet.defaultIsHitting(mover);
            if (entity != null) {
                if (entity instanceof Enemy) {
                    // Knock direction is the nearest Direction to the velocity's angle.
                    Direction attackDirection = Direction.getNearDirection(Math.atan2(speedY, speedX));
                    ((Enemy) (entity)).damaged((((MoverBullet) mover).getDamage()), attackDirection, true);
                    // The damage effect is offset half a chip from the bullet's position and uses
                    // a fixed four-value float array.
                    EffectManager.add(new DamageEffect(mover.posX + stage.getChipSize() / 2, mover.posY + stage.getChipSize() / 2, new float[]{0.5f, 1f, 1f, 1f}, stage));
                } else if (entity instanceof EnemyBullet) {
                    entity.hp = 0;
                }
                // Any hit ends the snowball, including one on an enemy bullet or on an entity of
                // any other type.
                mover.hp = 0;
                // The crash effect is added for every hit, not just enemy hits.
                EffectManager.add(new SnowBallCrashEffect(mover, stage));
            }
        }

    }
}
