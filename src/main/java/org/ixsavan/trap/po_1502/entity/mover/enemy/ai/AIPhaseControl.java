/*
 * Runs a list of enemy AIs in turn, each for its own number of frames, and loops back to the first
 * after the last. The span list is read at the same index as the AI list, so both need one entry
 * per phase, and the AI list must not be empty when move runs. pause freezes the phase and its
 * frame counter, and start resumes from phase 0.
 */
package org.ixsavan.trap.po_1502.entity.mover.enemy.ai;

import java.util.ArrayList;

import org.ixsavan.trap.po_1502.entity.mover.ai.AIPausable;
import org.ixsavan.trap.po_1502.entity.mover.enemy.Enemy;

public class AIPhaseControl extends EnemyAI implements AIPausable {

    // frames elapsed in the current phase
    private int count = 0;

    // AI list of each phase
    private int phaseIterator = 0;
    private int phaseCount;
    private ArrayList<EnemyAI> AIPhaseList;
    private ArrayList<Integer> AIPhaseSpan;

    // pause
    private boolean		isPaused;


    public AIPhaseControl(Enemy enemy, ArrayList<EnemyAI> AIPhaseList, ArrayList<Integer> AIPhaseSpan) {

        super(enemy);

        phaseCount = AIPhaseList.size();
        this.AIPhaseList = AIPhaseList;
        this.AIPhaseSpan = AIPhaseSpan;

        isPaused = false;

    }

    @Override
    public void move() {

        if (isPaused) {
            return;
        }

        EnemyAI ai = AIPhaseList.get(phaseIterator);
        // A null entry acts as an idle phase that still uses up its span.
        if (ai != null) {
            ai.move();
        }

        // count
        count++;
        // With spans 60 and 30, phase 0 runs 60 frames and phase 1 the next 30; a span of 0 or 1
        // still gives its phase one frame.
        if(count >= AIPhaseSpan.get(phaseIterator)) {
            phaseIterator = (phaseIterator + 1) % (phaseCount);
            count = 0;
        }

    }

    public void add(EnemyAI ai, int span) {
        AIPhaseList.add(ai);
        AIPhaseSpan.add(span);
        phaseCount++;
    }

    @Override
    public void pause() {
        isPaused = true;
    }

    @Override
    public void start() {

        isPaused = false;

        this.reset();

    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public void reset() {

        count		= 0;
        phaseIterator = 0;

    }
}
