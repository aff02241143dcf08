/*
 * Script action that changes one entry of the game data's system-variable array by a mode byte,
 * using the same six modes as the stat-modifying action but on a full int with no narrowing.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.gamedata.SystemVariable;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class VariableModifyAction extends ScriptAction {

    private short variableIndex;
    private byte mode;
    private int amount;
    private int maxAmount;

    @Override
    public final byte execute(ActionContext context) {
        try {
            // The index is not checked here. An out-of-range index, or an entry that is not a
            // SystemVariable, throws; the catch below prints it and no variable changes.
            SystemVariable variable = (SystemVariable) gameData.getSystemVariables()[this.variableIndex];
            int value = variable.getValue();
            // modes 2, 3 and 5 use a random value between amount and maxAmount
            switch (this.mode) {
                case 0:
                    value += this.amount;
                    break;
                case 1:
                    value = this.amount;
                    break;
                case 2:
                    // With amount 10 and maxAmount 12 the width is 3, so the draw gives 10, 11 or
                    // 12.
                    value = (int) (Math.random() * (this.maxAmount - (this.amount - 1)) + this.amount);
                    break;
                case 3:
                    value += (int) (Math.random() * (this.maxAmount - (this.amount - 1)) + this.amount);
                    break;
                case 4:
                    value -= this.amount;
                    break;
                case 5:
                    value -= (int) (Math.random() * (this.maxAmount - (this.amount - 1)) + this.amount);
                    break;
            }

            // This also runs for unknown modes, writing the original value back unchanged.
            variable.setValue(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Loads the script data
     *
     * @param in InputStream
     * @throws IOException
     */
    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 11 bytes: index short, mode byte, then amount and maxAmount ints.
        this.variableIndex = in.readShort();
        this.mode = in.readByte();
        this.amount = in.readInt();
        this.maxAmount = in.readInt();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
