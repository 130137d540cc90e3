/*
 * Fires a three-pellet spread: one full-size pellet straight along the player's facing and two
 * half-size ShotGunMini pellets angled about 22.5 degrees to either side, each with random jitter.
 * The constructor passes each side pellet's angle through the static angle field, which
 * ShotGunMini's constructor reads. So angle must be set just before each addEntity call that
 * yields a ShotGunMini. Both pellet kinds use ShotGunAI, which moves them at constant velocity and
 * sets the pellet's hp to 0 on its first hit.
 */
package org.ixsavan.trap.po_1502.entity.mover.bullet;

import org.ixsavan.trap.po_1502.entity.Direction;
import org.ixsavan.trap.po_1502.entity.Entity;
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
public class BulletShotGun extends MoverBullet {

    /**
     * Identifier
     */
    public static final int ID = 1001;
    /**
     * Static, so it is shared by all shotgun shots; it is only a handoff from BulletShotGun's
     * constructor to ShotGunMini's.
     */
    private static double angle;
    /**
     * Number of Multi-shot
     */
    public static final int numberOfBullets = 40;
    /**
     * Velocity of the projectile
     */
    private static final float SPEED = 10f;

    /**
     * Damage per hit
     */
    private static final float DAMAGE = 0.8f;

    /**
     * Side pellets deal half of DAMAGE.
     */
    private static final float MINI_DAMAGE = 0.4f;


    /**
     * Bullet interval
     */
    private static final byte INTERVAL = 4;

    /**
     * Used by both the main pellet and the side pellets.
     */
    private static final float BOSS_DAMAGE_RATIO = 0.20833333f;

    /**
     * Constructor
     *
     * @param stage Stage
     */
    public BulletShotGun(Stage stage) {
        super(stage, SPEED, DAMAGE, INTERVAL, true, BOSS_DAMAGE_RATIO);
        Player player = stage.getPlayer();
        Shape thisShape = new Shape();
        float r = 10f;
        thisShape.add(new Capsule(this, snowBall.getW() / 2f, snowBall.getTexH() / 2, r));
        setShape(thisShape);

        this.posX = player.posX + stage.getChipSize() * player.direction.getX() / 2f;
        this.posY = player.posY + stage.getChipSize() * player.direction.getY() + stage.getChipSize() / 2;
        this.direction = player.direction;
        addAI(new ShotGunAI(this, direction));
        addAI(new AIDeleteOutOfMap(this));

        // Facing angle plus pi/8, plus jitter (Math.random() - 0.5) / 3, which falls in [-1/6,
        // 1/6) radians.
        angle = stage.getPlayer().direction.getAngle()+Math.PI/8+(Math.random()-0.5)/3;
        ShotGunMini shot = (ShotGunMini) stage.getPlayer().addEntity(ShotGunMini.ID);
        // The side pellet is placed a quarter chip right and down of the main pellet. Its
        // direction only picks the sprite frame; its velocity comes from angle.
        shot.posX = this.posX + stage.getChipSize()/4;
        shot.posY = this.posY + stage.getChipSize()/4;
        shot.direction = player.direction;

        // Same as above, mirrored to minus pi/8.
        angle = stage.getPlayer().direction.getAngle()-Math.PI/8+(Math.random()-0.5)/3;
        shot = (ShotGunMini) stage.getPlayer().addEntity(ShotGunMini.ID);
        shot.posX = this.posX + stage.getChipSize()/4;
        shot.posY = this.posY + stage.getChipSize()/4;
        shot.direction = player.direction;


        Window.playSE("main/resources/se/PoSE8.ogg");
    }

    @Override
    public void draw() {
        snowBall.setChipID(direction.ordinal());
        snowBall.setPos(this.posX - stage.getMapPosX(), this.posY - stage.getMapPosY());
        snowBall.setSize(stage.getChipSize(), stage.getChipSize());
        snowBall.draw();
    }


    //TODO 調整
    public static class ShotGunMini extends MoverBullet {
        /**
         * ID passed to addEntity to create a side pellet. ShotGunMini sets no position itself; the
         * caller assigns posX and posY.
         */
        public static final int ID = 1100;
    	public ShotGunMini(Stage stage) {
            super(stage, SPEED, MINI_DAMAGE, INTERVAL, true, BOSS_DAMAGE_RATIO);
            Shape thisShape = new Shape();
            float r = 5f;
            // Radius 5 at a quarter of the sprite size, half the main pellet's capsule, to match
            // the half-size drawing.
            thisShape.add(new Capsule(this, snowBall.getW() / 4f, snowBall.getTexH() / 4, r));
            setShape(thisShape);
            // Reads the static angle at construction. For example, angle 0 gives sin 0 and cos 1,
            // so the velocity is (10, 0).
            addAI(new ShotGunAI(this, (float) Math.sin(angle), (float) Math.cos(angle)));
            addAI(new AIDeleteOutOfMap(this));
        }

        @Override
        public void draw() {
            snowBall.setChipID(direction.ordinal());
            snowBall.setPos(this.posX - stage.getMapPosX(), this.posY - stage.getMapPosY());
            snowBall.setSize(stage.getChipSize()/2, stage.getChipSize()/2);
            snowBall.draw();
        }
    }


    /**
     * ShotGunAI Class
     *
     */
    private static class ShotGunAI extends AI {

        /**
         * Constant per-tick displacement in pixels, set once by either constructor.
         */
        private float speedX;
        private float speedY;

        /**
         * Constructor
         *
         * @param mover Mover
         * @param sin sin
         * @param cos cos
         */
        public ShotGunAI(Mover mover, float sin, float cos) {
            super(mover);
            this.speedX = ((MoverBullet) mover).getSpeed() * cos;
            this.speedY = ((MoverBullet) mover).getSpeed() * sin;
        }


        /**
         * Constructor
         *
         * @param mover Mover
         * @param dir Direction
         */
        public ShotGunAI(Mover mover, Direction dir) {
            // Constructor used by the main pellet. It calls hit at once, so a pellet spawned
            // inside an enemy connects before moving; the sin/cos constructor does not.
            super(mover);
            this.speedX = ((MoverBullet) mover).getSpeed() * dir.getX();
            this.speedY = ((MoverBullet) mover).getSpeed() * dir.getY();
            hit();
        }

        @Override
        public void move() {
            mover.posX += speedX;
            mover.posY += speedY;
            // Leaving the map rectangle sets hp to 0, on top of AIDeleteOutOfMap.
            if (mover.posX < 0 || mover.posX > stage.getMapWidth() * stage.getChipSize() || mover.posY < 0 || mover.posY > stage.getMapHeight() * stage.getChipSize()) {
                mover.hp = 0;
            }
            hit();
        }

        private void hit(){
            // A null result means nothing was hit this tick.
            Entity entity = MoverBullet.defaultIsHitting(mover);
            if (entity != null) {
                if (entity instanceof Enemy) {
                    // Knock direction comes from the pellet's velocity.
                    Direction attackDirection = Direction.getNearDirection(Math.atan2(speedY, speedX));
                    ((Enemy) (entity)).damaged((((MoverBullet) mover).getDamage((entity instanceof BossEnemy))), attackDirection, true);
                } else if (entity instanceof EnemyBullet) {
                    entity.hp = 0;
                }
                // Any non-null hit ends the pellet, whatever the entity type.
                mover.hp = 0;
            }
        }

    }
}
