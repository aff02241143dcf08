package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class VariableSetAction extends ScriptAction {

    private short key;
    private int value;

    @Override
    public final byte execute(ActionContext context) {
        Actor actor = (Actor) context;
        actor.getLayer().setEffectValues(this.key, this.value);
        return 0;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.key = in.readShort();
        this.value = in.readInt();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
