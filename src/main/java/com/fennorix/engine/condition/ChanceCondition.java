/*
 * Passes a chance value and a maximum to MathUtil.chance and returns whether its result equals the
 * expected flag; the chance value comes from an actor's customValues or from a constant.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class ChanceCondition extends AiCondition {
    private boolean useIndex;
    /**
     * Id of the sibling whose customValues are read; it is resolved in reset even when useIndex is
     * false.
     */
    private short targetIndex;
    private short index;
    private short constant;
    private short max;
    private boolean expected;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        this.actor = findSibling(anchor, this.targetIndex);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.useIndex = stream.readBoolean();
        this.targetIndex = stream.readShort();
        this.index = stream.readShort();
        this.constant = stream.readShort();
        this.max = stream.readShort();
        this.expected = stream.readBoolean();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        Actor target = (this.actor != null) ? subject.getCloneOf(this.actor) : subject;
        // With useIndex false no actor value is read and constant is passed instead.
        return (MathUtil.chance(
                this.useIndex ? target.customValues[this.index] : this.constant,
                this.max) == this.expected);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
