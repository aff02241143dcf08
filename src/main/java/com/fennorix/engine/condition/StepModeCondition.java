/*
 * Tests whether an actor's status byte equals a value read from the stream; unlike the flag-based
 * conditions there is no expected flag to invert the result.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;

import java.io.DataInputStream;
import java.io.IOException;

public class StepModeCondition extends AiCondition {
    private short targetId;
    private byte value;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        this.actor = findSibling(anchor, this.targetId);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.targetId = stream.readShort();
        this.value = stream.readByte();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        // Uses the sibling's clone when reset found one, otherwise the subject.
        return ((this.actor != null) ? subject.getCloneOf(this.actor) : subject).getStatusByte() == this.value;
    }
}
