/*
 * Condition that tests one bit of a sprite's flags and holds when that bit's state equals the
 * expected boolean.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class FlagCondition extends ScriptCondition {

    private short spriteId;
    private byte flagBit;
    private boolean expected;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 4 bytes: sprite id short, bit byte, expected boolean.
        this.spriteId = in.readShort();
        this.flagBit = in.readByte();
        this.expected = in.readBoolean();
    }

    @Override
    public final boolean evaluate(ActionContext context) {
        Actor sprite = ((Actor) context).getLayer().getSprite(this.spriteId);
        // The bit index becomes a mask, so 3 gives 1 << 3 = 8; Java keeps only the low five bits
        // of an int shift count, so 35 also gives 8.
        return sprite.checkFlag(1 << this.flagBit) == this.expected;
    }

    /**
     * Returns a description of this object
     *
     * @return string description of this object
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
