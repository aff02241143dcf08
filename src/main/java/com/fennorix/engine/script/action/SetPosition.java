package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class SetPosition extends AiTerminal implements Disposable {

    private short targetRef;
    private byte mode;
    private short x;
    private short y;

    @Override
    public final void reset(Actor gameLoop) {
        super.reset(gameLoop);
        this.actor = findSibling(gameLoop, this.targetRef);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.targetRef = in.readShort();
        this.mode = in.readByte();
        this.x = in.readShort();
        this.y = in.readShort();
    }

    @Override
    public final int execute(Actor gameLoop) {
        if (this.actor != null) {
            gameLoop = gameLoop.getCloneOf(this.actor);
        }
        switch (this.mode) {
            case 0:
                gameLoop.setFrameSequence(this.x, this.y);
                break;
            case 1:
                gameLoop.setFrameSequence((short) gameLoop.customValues[this.x],
                        (short) gameLoop.customValues[this.y]);
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
