/*
 * Script action that either writes a save record through the record manager of the engine's addin
 * 6 or only reports a result of 1, depending on an operation byte.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.sprite2.SceneAddin;
import com.fennorix.engine.game.sprite.RecordManager;

import java.io.DataInputStream;
import java.io.IOException;

public class SaveFileAction extends ScriptAction {

    private byte operation;

    @Override
    public final byte execute(ActionContext context) {
        int result = 0;
        GameEngine eng = SystemFacade.getInstance();
        // The cast and the record-manager lookup run before the switch, so even operation 1 needs
        // addin 6 to be a SceneAddin or a ClassCastException is thrown.
        SceneAddin character = (SceneAddin) eng.getAddin(6);
        RecordManager recordManager = character.getRecordManager();
        // 0 saves the game archive, 1 asks for a replay, 2 saves the system variables
        switch (this.operation) {
            case 0:
                // Saves under the engine's game-archive record id with this suffix; operation 2
                // does the same with the system-variable record id and its own suffix.
                recordManager.save(eng.getGameArchiveRecordID(), -1,
                        ".v0002.rec");
                break;
            case 1:
                // The 1 is returned to the caller instead of saving; every other operation,
                // including unknown ones, returns 0.
                result = 1;
                break;
            case 2:
                recordManager.save(eng.getSuperSystemVariatesRecordID(), -1,
                        ".v0002.ssv");
        }

        return (byte) result;
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is a single byte.
        this.operation = in.readByte();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
