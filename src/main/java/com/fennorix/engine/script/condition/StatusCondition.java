/*
 * Condition that holds when the flag of a text set in game data equals a stored status byte.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.gamedata.TextSet;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;

import java.io.DataInputStream;
import java.io.IOException;

public class StatusCondition extends ScriptCondition {

    private short textSetIndex;
    private byte status;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 3 bytes: text set index short, status byte.
        this.textSetIndex = in.readShort();
        this.status = in.readByte();
    }

    @Override
    public final boolean evaluate(ActionContext context) {
        TextSet entry = (TextSet) gameData.getTexts()[this.textSetIndex];
        // Exact equality; the status byte is signed, so stored values run from -128 to 127.
        return entry.getFlag() == this.status;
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
