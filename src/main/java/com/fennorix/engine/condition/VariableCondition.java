/*
 * Passes when a global system variable, picked by index, compares true against a fixed threshold
 * using the stored operator code. The three fields are read from the stream in declaration order,
 * and nothing is resolved at reset.
 */
package com.fennorix.engine.condition;

import com.fennorix.events.MathUtil;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.engine.gamedata.GameDataEntry;
import com.fennorix.engine.gamedata.SystemVariable;

import java.io.DataInputStream;
import java.io.IOException;

public class VariableCondition extends AiCondition {
    private short variableIndex;
    private byte operator;
    private int threshold;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.variableIndex = in.readShort();
        this.operator = in.readByte();
        this.threshold = in.readInt();
    }

    @Override
    public final boolean evaluate(Actor source) {
        GameDataEntry[] entries = this.gameData.getSystemVariables();
        // Returns false when no system variables are loaded; otherwise the entry at the index must
        // be a SystemVariable, and the index must be in range.
        return entries != null ? MathUtil.compare(((SystemVariable) entries[this.variableIndex]).getValue(), this.operator, this.threshold) : false;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
