/*
 * Sets the facing of the executing actor to a mode byte read from the stream; it resolves nothing
 * at reset, and execute returns 0.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class SetFacing extends AiTerminal implements Disposable {

    private byte mode;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.mode = in.readByte();
    }

    @Override
    public final int execute(Actor actor) {
        // Acts on the executing actor only, unlike the actions that redirect to a sibling's clone.
        actor.setFacing(this.mode);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
