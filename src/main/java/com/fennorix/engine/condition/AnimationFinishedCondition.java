/*
 * Checks whether an actor's animation has finished and compares the result with an expected flag
 * read from the stream.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;

import java.io.DataInputStream;
import java.io.IOException;

public class AnimationFinishedCondition extends AiCondition {
    private short targetId;
    private boolean expected;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        // Runs after read, since it looks up the sibling by the id read there; a null result makes
        // evaluate test the subject itself.
        this.actor = findSibling(anchor, this.targetId);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.targetId = stream.readShort();
        this.expected = stream.readBoolean();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        return ((this.actor != null) ? subject.getCloneOf(this.actor) : subject).isAnimationFinished() == this.expected;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
