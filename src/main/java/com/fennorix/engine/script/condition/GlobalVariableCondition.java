/*
 * Condition that compares a system variable's value with a stored int, using MathUtil.compare and
 * a stored operator.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.gamedata.SystemVariable;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class GlobalVariableCondition extends ScriptCondition {

    private short variableIndex;
    private byte operator;
    private int value;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 7 bytes: variable index short, operator byte, value int.
        this.variableIndex = in.readShort();
        this.operator = in.readByte();
        this.value = in.readInt();
    }

    @Override
    public final boolean evaluate(ActionContext context) {
        GameEngine gs = SystemFacade.getInstance();
        // The variable array comes from the engine singleton's game-data addin, not from the
        // context. An out-of-range index throws ArrayIndexOutOfBoundsException, which evaluate
        // does not catch.
        SystemVariable variable = (SystemVariable) gs.getGameDataAddin().getSystemVariables()[this.variableIndex];
        return MathUtil.compare(variable.getValue(), this.operator, this.value);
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
