/*
 * Schedules an action, with a stored value and type, on the executing actor or on its clone of a
 * sibling resolved at reset.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class SetState extends AiTerminal {
    private short targetId;
    private int stateValue;
    private byte stateType;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        this.actor = findSibling(anchor, this.targetId);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.targetId = in.readShort();
        this.stateValue = in.readInt();
        this.stateType = in.readByte();
    }

    @Override
    public final int execute(Actor source) {
        source = this.actor == null ? source : source.getCloneOf(this.actor);
        // The third argument is passed as false on every call from here.
        source.scheduleAction(this.stateValue, this.stateType, false);
        return 0;
    }
}
