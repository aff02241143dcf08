/*
 * Reads two values, each from an actor through resolveValue with its own kind and offset, and
 * compares them with compareOp. reset finds each actor with findTarget, passing the kind as well
 * as the id, and evaluate replaces a found actor with its clone on the subject, or uses the
 * subject when none was found.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class ValueCompareCondition extends AiCondition {
    private Actor leftRef;
    private short leftId;
    private byte leftKind;
    private short leftOffset;
    private byte compareOp;
    private Actor rightRef;
    private short rightId;
    private byte rightKind;
    private short rightOffset;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        this.leftRef = findTarget(anchor, this.leftId, this.leftKind);
        this.rightRef = findTarget(anchor, this.rightId, this.rightKind);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.leftId = stream.readShort();
        this.leftKind = stream.readByte();
        this.leftOffset = stream.readShort();
        this.compareOp = stream.readByte();
        this.rightId = stream.readShort();
        this.rightKind = stream.readByte();
        this.rightOffset = stream.readShort();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        Actor leftActor = (this.leftRef == null) ? subject : subject.getCloneOf(this.leftRef);
        Actor rightActor = (this.rightRef != null) ? subject.getCloneOf(this.rightRef) : subject;
        int i = resolveValue(leftActor, this.leftKind, this.leftOffset);
        int j = resolveValue(rightActor, this.rightKind, this.rightOffset);
        // Order matters: the left value is the first operand of compareOp, so swapping the sides
        // changes any asymmetric comparison.
        return MathUtil.compare(i, this.compareOp, j);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
