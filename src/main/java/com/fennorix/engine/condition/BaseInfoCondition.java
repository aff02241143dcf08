/*
 * Compares a state value of an actor with a short constant read from the stream.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class BaseInfoCondition extends AiCondition {
    private short targetId;
    private byte stateIndex;
    private byte comparison;
    private short value;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        // Resolved after read has set targetId; a null sibling means the subject is tested.
        this.actor = findSibling(anchor, this.targetId);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.targetId = stream.readShort();
        this.stateIndex = stream.readByte();
        this.comparison = stream.readByte();
        // value is read as a short, unlike the int constants of the similar conditions, so the
        // stream holds two bytes here.
        this.value = stream.readShort();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        Actor target = (this.actor != null) ? subject.getCloneOf(this.actor) : subject;
        // The first argument to getValue is always 0 here; only stateIndex varies.
        return MathUtil.compare(target.getValue(0, this.stateIndex), this.comparison, this.value);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
