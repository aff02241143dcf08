/*
 * Script action that sets the frame set and then the facing of a sprite found on the acting
 * actor's layer.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class StatSetAction extends ScriptAction {

    private short spriteId;
    private short frameSet;
    private byte facing;

    @Override
    public final byte execute(ActionContext context) {

        Actor actor = (Actor) context;

        SpriteManager manager = actor.getLayer();
        Actor sprite = manager.getSprite(this.spriteId);

        // Frame set is applied before facing; both values come straight from the record, with no
        // range check here.
        sprite.setFrameSet(this.frameSet);
        sprite.setFacing(this.facing);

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
        // Record layout is 5 bytes: sprite id short, frame set short, facing byte.
        this.spriteId = in.readShort();
        this.frameSet = in.readShort();
        this.facing = in.readByte();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
