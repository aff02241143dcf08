/*
 * Holds one fixed-size binary record of numeric fields and a flag, filled in place by read, and
 * keeps a reference to the ScriptAction it belongs to.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public final class ActionRecord implements Disposable {

    public short actionId;
    public short targetId;
    public short param;
    public byte kind;
    public byte subKind;
    public short extraA;
    public short extraB;
    public short extraC;
    public boolean enabled;
    /**
     * Set once by the constructor; read never touches it.
     */
    final ScriptAction owner;

    public ActionRecord(ScriptAction owner) {
        this.owner = owner;
    }

    /**
     * Loads the script data
     *
     * @param in DataInputStream
     * @throws IOException
     */
    @Override
    public final void read(DataInputStream in) throws IOException {
        // Reads exactly 15 bytes: three shorts, two bytes, three shorts, then a boolean. The
        // stream must sit at the record's start, and an early end of stream surfaces as an
        // IOException.
        this.actionId = in.readShort();
        this.targetId = in.readShort();
        this.param = in.readShort();
        this.kind = in.readByte();
        this.subKind = in.readByte();
        this.extraA = in.readShort();
        this.extraB = in.readShort();
        this.extraC = in.readShort();
        this.enabled = in.readBoolean();
    }
}
