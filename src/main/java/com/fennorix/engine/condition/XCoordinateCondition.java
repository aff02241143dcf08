/*
 * Compares the anchor of the actor's current frame data with a short constant, using a comparison
 * code.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class XCoordinateCondition extends AiCondition {
    private short targetId;
    private byte comparison;
    private short x;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        // Needs targetId from read; if no sibling is found, the subject's own frame data is used.
        this.actor = findSibling(anchor, this.targetId);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.targetId = stream.readShort();
        this.comparison = stream.readByte();
        this.x = stream.readShort();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        // The frame anchor is the left operand and the constant x the right.
        return MathUtil.compare(((this.actor != null) ? subject.getCloneOf(this.actor) : subject).getCurrentFrameData().getAnchor(), this.comparison, this.x);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
