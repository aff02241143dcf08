/*
 * Classifies an actor's target type by targetKind and returns whether that test agrees with the
 * expected flag.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.engine.map.TargetType;

import java.io.DataInputStream;
import java.io.IOException;

public class TargetTypeCondition extends AiCondition {
    private short targetId;
    private boolean expected;
    /**
     * 0 asks for any target other than None, 1 for a Map target, 2 for an Actor target.
     */
    private byte targetKind;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        // Relies on targetId already being read; a missing sibling makes evaluate use the subject.
        this.actor = findSibling(anchor, this.targetId);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.targetId = stream.readShort();
        this.expected = stream.readBoolean();
        this.targetKind = stream.readByte();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        Actor target = (this.actor != null) ? subject.getCloneOf(this.actor) : subject;
        TargetType targetType = target.getTargetType();
        switch (this.targetKind) {
            case 0:
                return (this.expected == (targetType != TargetType.None));
            case 1:
                return (this.expected == (targetType == TargetType.Map));
            case 2:
                return (this.expected == (targetType == TargetType.Actor));
        }
        // Any other targetKind returns false whatever expected holds.
        return false;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
