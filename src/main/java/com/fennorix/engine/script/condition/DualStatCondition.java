/*
 * Condition that resolves two stats of sprites on the acting actor's layer through the inherited
 * resolveStat and compares them with MathUtil.compare using a stored operator.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class DualStatCondition extends ScriptCondition {

    private short firstStatId;
    private byte firstStatIndex;
    private byte operator;
    private short secondStatId;
    private byte secondStatIndex;
    private short secondValue;
    private short firstValue;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 11 bytes: id short, index byte and value short for the first stat, the
        // operator byte, then the same three fields for the second stat.
        this.firstStatId = in.readShort();
        this.firstStatIndex = in.readByte();
        this.firstValue = in.readShort();
        this.operator = in.readByte();
        this.secondStatId = in.readShort();
        this.secondStatIndex = in.readByte();
        this.secondValue = in.readShort();
    }

    @Override
    public final boolean evaluate(ActionContext context) {
        Actor actor = (Actor) context;
        SpriteManager manager = actor.getLayer();
        int calculatedValues1 = resolveStat(manager, this.firstStatId, this.firstStatIndex, this.firstValue);
        int calculatedValues2 = resolveStat(manager, this.secondStatId, this.secondStatIndex, this.secondValue);
        // The comparison runs first against second, so swapping them changes the result for
        // ordered operators.
        return MathUtil.compare(calculatedValues1, this.operator, calculatedValues2);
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
