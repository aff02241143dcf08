/*
 * Condition that compares one stat of a sprite with a stored short, reading the stat either
 * straight from the sprite's stats array or through getValue.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class StatCompareCondition extends ScriptCondition {

    private short spriteId;
    private byte statIndex;
    private byte operator;
    private short value;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 6 bytes: sprite id short, index and operator bytes, value short.
        spriteId = in.readShort();
        statIndex = in.readByte();
        operator = in.readByte();
        value = in.readShort();
    }

    @Override
    public final boolean evaluate(ActionContext context) {
        Actor sprite = ((Actor) context).getLayer().getSprite(this.spriteId);
        // indices below 17 are held directly in the stats array
        if (this.statIndex < 17) {
            // statIndex 5 reads stats[5], while 20 goes to getValue(0, 20); statIndex is a signed
            // byte, so negative values also take this branch and throw
            // ArrayIndexOutOfBoundsException.
            return MathUtil.compare(sprite.stats[this.statIndex], this.operator, this.value);
        } else {
            return MathUtil.compare(sprite.getValue(0, this.statIndex), this.operator, this.value);
        }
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
