/*
 * Fires a ring of eight snow balls on a countdown and patrols on every call. move fires when cnt
 * has run down to 0, reloads cnt, then decrements it in the same call, so shots come exactly every
 * interval frames. Once health falls to a third the gap shrinks. init and reset zero cnt, so the
 * next move fires at once.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import org.ixsavan.trap.po_1502.entity.mover.ai.AIPausable;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;
import org.ixsavan.trap.po_1502.entity.mover.enemy.SnowingBall;

public class AIMoveAndAttackWithSnow8Way extends EnemyAI implements AIPausable {

    private static final int	SE_NUM_SHOT		= 15;
    private static final int	BALL_SPEED		= 10;

    private int interval; // max interval of balls

    private int cnt;

    // for moving
    private PatrolMove patrol;

    /**
     * Offsets for the eight shot directions: the four axes first, then the four diagonals with
     * both components of size 1.
     */
    private static final float[]	dx = { 1, 0, -1, 0, 1, 1, -1, -1 };
    private static final float[]	dy = { 0, 1, 0, -1, 1, -1, -1, 1 };
    private boolean isPaused;


    /**
     * @param enemy
     * @param interval: max interval of balls
     */
    public AIMoveAndAttackWithSnow8Way(Enemy enemy, int interval) {

        super(enemy);

        this.interval = interval;
        cnt = 0;

        patrol = new PatrolMove(enemy);

    }

    @Override
    public void move() {

        // shot
        if (cnt <= 0) {
            for(int i = 0; i < 8; ++i){
                SnowingBall snowBall = new SnowingBall(stage, mover,
                		enemy.attack, BALL_SPEED, dx[i], dy[i]);
                enemy.addEntity(snowBall);
            }
            enemy.playSE(SE_NUM_SHOT);
            cnt = interval;
            // Integer arithmetic: interval 30 gives a 20 frame gap, and interval 10 gives 6.
            if (enemy.hp <= enemy.maxHp / 3.0f) cnt = interval * 2 / 3;
        }

        cnt--;

        // move
        patrol.move();

    }

    public void init() {

        cnt = 0;

        isPaused = false;

    }

    @Override
    public boolean isPaused() {
    	return isPaused;
    }

    @Override
    public void pause() {
    	isPaused = true;
    }

    @Override
    public void start() {
        isPaused = false;
    }

    @Override
    public void reset() {
        init();
    }}
