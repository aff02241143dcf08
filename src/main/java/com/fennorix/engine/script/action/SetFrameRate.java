/*
 * Changes the global frame rate through SystemFacade to a value read from the stream; the
 * executing actor is not used.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.engine.core.SystemFacade;

import java.io.DataInputStream;
import java.io.IOException;

public class SetFrameRate extends AiTerminal implements Disposable {

    private byte fps;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Stored as one signed byte, so the value read ranges from -128 to 127.
        this.fps = in.readByte();
    }

    @Override
    public final int execute(Actor source) {
        SystemFacade.getInstance().setFps(this.fps);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
