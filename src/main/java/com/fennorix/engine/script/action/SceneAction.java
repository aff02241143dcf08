/*
 * Forwards a scene update with an opcode and parameter to the system facade, attaching an actor
 * only for some opcodes.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class SceneAction extends AiTerminal {

    private short targetIndex;
    private byte opCode;
    private short param;

    @Override
    public final void reset( Actor dao ) {
        super.reset( dao );
        actor = findSibling( dao, targetIndex );
    }

    @Override
    public final void read( DataInputStream is ) throws IOException {
        // Layout: short target, byte opcode, short parameter.
        targetIndex = is.readShort();
        opCode = is.readByte();
        param = is.readShort();
    }

    @Override
    public final int execute( Actor dao ) {
        Actor curr;
        SystemFacade si;
        switch( opCode ) {
            case 0:
            case 1:
            case 2:
                // Opcodes 0 to 2 send the sibling resolved at reset, or the executing actor when
                // none was found.
                curr = actor != null ? dao.getCloneOf( actor ) : dao;
                si = SystemFacade.getInstance();
                si.dispatchUpdate( curr, opCode, param );
                break;

            // Opcodes 3 and 4 send no actor; any other opcode sends nothing.
            case 3:
            case 4:
                si = SystemFacade.getInstance();
                si.dispatchUpdate( null, opCode, param );
                break;
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
