/*
 * Starts an action on the executing actor, using either a fixed id or an id read from the actor's
 * custom values.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class JumpAction extends AiTerminal {

    private boolean useRef;
    private int valueIndex;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.useRef = in.readBoolean();
        this.valueIndex = in.readInt();
    }

    @Override
    public final int execute(Actor source) {
        if (this.useRef) {
            // Indirect form: with valueIndex 2 and customValues[2] equal to 5, action 5 starts;
            // the index must lie within the array.
            source.startAction(source.customValues[this.valueIndex]);
        } else {
            source.startAction(this.valueIndex);
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
