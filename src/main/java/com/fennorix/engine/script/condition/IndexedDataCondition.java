/*
 * Condition that compares one entry of a sprite's values array with a stored int, using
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

public class IndexedDataCondition extends ScriptCondition {

    private short spriteId;
    private byte dataIndex;
    private byte operator;
    private int value;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 7 bytes: sprite id short, index and operator bytes, value int.
        this.spriteId = in.readShort();
        this.dataIndex = in.readByte();
        this.operator = in.readByte();
        this.value = in.readInt();
    }

    @Override
    public final boolean evaluate(ActionContext context) {
        Actor actor = (Actor)context;
        SpriteManager manager = actor.getLayer();
        
        Actor sprite = manager.getSprite(this.spriteId);
        
        // dataIndex is a signed byte, so stored bytes above 127 become negative indices and throw
        // ArrayIndexOutOfBoundsException; this reads values, not customValues.
        return MathUtil.compare(sprite.values[this.dataIndex], this.operator, this.value);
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
