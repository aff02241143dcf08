/*
 * Asks the subject's sprite layer whether the subject is dynamic and returns whether that answer
 * equals the expected flag.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.engine.sprite2.SpriteManager;

import java.io.DataInputStream;
import java.io.IOException;

public class DynamicSpriteCondition extends AiCondition {
    private boolean expected;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        // Reads a single boolean; nothing else is stored.
        this.expected = stream.readBoolean();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        // No sibling lookup: the subject itself and the layer it reports are always used.
        SpriteManager spriteManager = subject.getLayer();
        return (this.expected == spriteManager.isDynamic(subject));
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
