/*
 * Delegates entirely to KeyCodes.matches with the key, kind and expected flag read from the
 * stream; the actor is not consulted.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.engine.input.KeyCodes;

import java.io.DataInputStream;
import java.io.IOException;

public class InputCondition extends AiCondition {
    private byte key;
    private byte kind;
    private boolean expected;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        // The stream holds kind before key, the reverse of the field declarations.
        this.kind = stream.readByte();
        this.key = stream.readByte();
        this.expected = stream.readBoolean();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        // subject is ignored, so every actor sees the same result.
        return KeyCodes.matches(this.key, this.kind, this.expected);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
