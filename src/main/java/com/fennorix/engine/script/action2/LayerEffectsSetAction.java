/*
 * Script action that hands a stored layer selector and an int value to setEffectValues on the
 * acting actor's sprite manager.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class LayerEffectsSetAction extends ScriptAction {

    private short layers;
    private int value;

    @Override
    public final byte execute(ActionContext context) {
        Actor actor = (Actor) context;
        actor.getLayer().setEffectValues(this.layers, this.value);
        return 0;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 6 bytes: a short, then a 4-byte int, read in that order.
        this.layers = in.readShort();
        this.value = in.readInt();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
