/*
 * Moves an actor one step in a direction chosen by a code read from the script: execute sets its
 * speed from stats[15], turns the code into a move mode, and then calls tryMove.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.engine.text.PlayerTextUtil;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Move action implementation. Sets the move mode of the actor and
 * tries to move it.
 */
public class MoveAction extends AiTerminal implements Disposable {

    private byte direction;

    @Override
    public final void reset(Actor t) {
        super.reset(t);
    }

    @Override
    public final void read(DataInputStream is) throws IOException {
        direction = is.readByte();
    }

    @Override
    public final int execute(Actor t) {

    // set speed
        t.setSpeed(t.stats[15]);

        // Codes 0 to 3 are used as the move mode directly; a code outside the listed cases, such
        // as 5, keeps the current move mode.
        switch (direction) {

            case 0:
            case 1:
            case 2:
            case 3:
                t.setMoveMode(direction);
                break;
            case 7: // to current direction
                t.setMoveMode((byte) t.getDirection());
                break;
            case 4: // random
                // Math.random()*4 truncates to 0, 1, 2 or 3.
                t.setMoveMode((byte) (Math.random() * 4));
                break;
            case 6: // opposite
                t.setMoveMode(PlayerTextUtil.swapPairs((byte) t.getMoveMode()));
                break;

        }

        t.tryMove();

        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
