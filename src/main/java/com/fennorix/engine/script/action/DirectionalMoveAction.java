package com.fennorix.engine.script.action;

import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;

/**
 * Directional-move action implementation. Splits the movement along the
 * current input angle into a horizontal and a vertical step.
 */
public class DirectionalMoveAction extends AiTerminal implements Disposable {

    @Override
    public final void reset(Actor t) {
        super.reset(t);
    }

    /**
     * Load bytecode. This action has no parameters.
     */
    @Override
    public final void read(DataInputStream is) {
    }

    @Override
    public final int execute(Actor t) {

        // -1 is the marker for no current input.
        double angle = SystemFacade.getInstance().getAngleRadians();

        if (angle == -1) {
            return 0;
        } // don't continue if there's no movement to be done.

        // Speed stats[15] 10 at angle 0 gives x 10 and y 0. The cast truncates toward zero.
        int x = (int) (t.stats[15] * Math.cos(angle));
        int y = (int) (t.stats[15] * Math.sin(angle));

        // X
        t.setSpeed((short) Math.abs(x));
        // Horizontal step first: 3 for positive x, otherwise 2. A zero x moves with speed 0.
        t.stats[16] = x > 0 ? (short) 3 : (short) 2;
        t.tryMove();

        // Y
        t.setSpeed((short) Math.abs(y));
        // Then a vertical step with its own speed: 1 for positive y, otherwise 0.
        t.stats[16] = y > 0 ? (short) 1 : (short) 0;
        t.tryMove();


        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
