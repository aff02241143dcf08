package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class FlagSetAction extends ScriptAction {

    private boolean enabled;
    private byte mode;
    private short targetId;
    private byte speed;

    @Override
    public final byte execute(ActionContext context) {

        Actor actor = (Actor) context;
        SpriteManager manager = actor.getLayer();

        manager.setScrolling(this.enabled, this.targetId, this.mode, this.speed);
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
        this.enabled = in.readBoolean();
        this.mode = in.readByte();
        this.targetId = in.readShort();
        this.speed = in.readByte();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
