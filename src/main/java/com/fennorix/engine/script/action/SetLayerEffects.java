/*
 * Passes a layer selector and an effect value, both read from the stream, to setEffectValues on
 * the executing actor's layer.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class SetLayerEffects extends AiTerminal implements Disposable {

    private short layers;
    private int value;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.layers = in.readShort();
        this.value = in.readInt();
    }

    @Override
    public final int execute(Actor source) {
        // The layer is taken from the executing actor at run time, so the effect applies to
        // whatever layer that actor is in.
        source.getLayer().setEffectValues(this.layers, this.value);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
