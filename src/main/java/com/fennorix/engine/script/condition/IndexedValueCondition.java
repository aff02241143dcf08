/*
 * Condition that compares one of a sprite's custom values with a stored int through
 * MathUtil.compare and a stored operator.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class IndexedValueCondition extends ScriptCondition {

    private short sprite;
    private short valueIndex;
    private byte operator;
    private int value;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 9 bytes: sprite id short, value index short, operator byte, value int.
        this.sprite = in.readShort();
        this.valueIndex = in.readShort();
        this.operator = in.readByte();
        this.value = in.readInt();
    }

    @Override
    public final boolean evaluate(ActionContext context) {

        Actor a = (Actor) context;
        SpriteManager manager = a.getLayer();

        Actor target = manager.getSprite(this.sprite);
        // The index here is a short, so entries up to 32767 can be addressed if the array is that
        // large; negative indices throw.
        return MathUtil.compare(target.customValues[this.valueIndex], this.operator, this.value);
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
