/*
 * Per-object filter rule that tests one bit of a candidate's flags against an expected value;
 * ObjectFilterAction creates it for rule type 1.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public final class FlagCheck extends ObjectCheck {

    public byte bitIndex;
    public boolean expected;

    public FlagCheck(ObjectFilterAction owner, AiTerminal parent) {
        super(owner, parent);
    }

    @Override
    public final void init(Actor anchor) {
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.bitIndex = stream.readByte();
        this.expected = stream.readBoolean();
    }

    @Override
    public final boolean check(Actor target) {
        // The bit index becomes a mask, so bitIndex 3 tests mask 8.
        return target.checkFlag(1 << this.bitIndex) == this.expected;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
