/*
 * Script action that passes a frame rate read from its record to the engine singleton's setFps
 * each time it runs.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class FpsSetAction extends ScriptAction {

    private byte fps;

    @Override
    public final byte execute(ActionContext context) {
        GameEngine eng = SystemFacade.getInstance();
        eng.setFps(this.fps);
        return 0;
    }

    /**
     * Loads the script data
     *
     * @param in InputStream
     * @throws IOException
     */
    @Override
    public final void read(DataInputStream in) throws IOException {
        // readByte is signed, so stored values above 127 arrive as negative numbers and reach
        // setFps unchanged.
        this.fps = in.readByte();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
