/*
 * Applies the same six arithmetic codes as ModifyAttribute to a global system variable instead of
 * an actor stat. The variable is picked by index from the game data, read, changed and written
 * back with setValue; no actor is used.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.engine.gamedata.GameDataEntry;
import com.fennorix.engine.gamedata.SystemVariable;

import java.io.DataInputStream;
import java.io.IOException;

public class ModifyValue extends AiTerminal implements Disposable {
    private short counterIndex;
    private byte opType;
    private int value;
    private int maxValue;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.counterIndex = in.readShort();
        this.opType = in.readByte();
        this.value = in.readInt();
        this.maxValue = in.readInt();
    }

    @Override
    public final int execute(Actor source) {
        GameDataEntry[] entries = this.gameData.getSystemVariables();
        // With no system variables loaded the action does nothing and still returns 0.
        if (entries != null) {
            // The entry at counterIndex must be a SystemVariable, or the cast fails.
            SystemVariable counter = (SystemVariable) entries[this.counterIndex];
            int curVal = counter.getValue();
            switch (this.opType) {
                case 0:
                    curVal += this.value;
                    break;
                case 1:
                    curVal = this.value;
                    break;
                case 2:
                    // Random cases use the inclusive range from value to maxValue: value 1 and
                    // maxValue 6 yield a whole number from 1 to 6.
                    curVal = (int) (Math.random() * (this.maxValue - (this.value - 1)) + this.value);
                    break;
                case 3:
                    curVal += (int) (Math.random() * (this.maxValue - (this.value - 1)) + this.value);
                    break;
                case 4:
                    curVal -= this.value;
                    break;
                case 5:
                    curVal -= (int) (Math.random() * (this.maxValue - (this.value - 1)) + this.value);
                    break;
                default:
                    break;
            }
            // Written back even for unknown codes, which leave the value unchanged.
            counter.setValue(curVal);
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
