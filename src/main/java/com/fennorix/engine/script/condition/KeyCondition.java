/*
 * Condition that delegates a key test to KeyCodes.matches with a key, a kind and an expected
 * boolean.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.input.KeyCodes;

import java.io.DataInputStream;
import java.io.IOException;

public class KeyCondition extends ScriptCondition {

    private byte key;
    private byte kind;
    private boolean expected;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // The stream stores kind before key, while matches takes key first; keep both orders in
        // step when changing either one.
        this.kind = in.readByte();
        this.key = in.readByte();
        // The whole record is 3 bytes.
        this.expected = in.readBoolean();
    }

    @Override
    public final boolean evaluate(ActionContext context) {
        return KeyCodes.matches(this.key, this.kind, this.expected);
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
