/*
 * Assigns a frame sequence to an actor, either the executing one or its clone of a sibling
 * resolved at reset. The indices are either literal or read from the actor's custom values.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class SetPath extends AiTerminal implements Disposable {

    private short targetRef;
    private byte mode;
    private short pathIndex;
    private short sequenceIndex;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        this.actor = findSibling(anchor, this.targetRef);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.targetRef = in.readShort();
        this.mode = in.readByte();
        this.pathIndex = in.readShort();
        this.sequenceIndex = in.readShort();
    }

    @Override
    public final int execute(Actor subject) {
        if (this.actor != null) {
            subject = subject.getCloneOf(this.actor);
        }
        switch (this.mode) {
            // Mode 0 passes pathIndex and sequenceIndex as given; mode 1 treats them as slots, so
            // pathIndex 2 with customValues[2] equal to 4 passes 4, narrowed to short; other modes
            // change nothing.
            case 0:
                subject.setFrameSequence(this.pathIndex, this.sequenceIndex);
                break;
            case 1:
                subject.setFrameSequence((short) subject.customValues[this.pathIndex],
                        (short) subject.customValues[this.sequenceIndex]);
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
