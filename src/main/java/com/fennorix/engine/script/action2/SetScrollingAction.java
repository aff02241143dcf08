/*
 * Script action that sets the scrolling state of the acting actor's layer from an enabled flag, a
 * speed and two offsets.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class SetScrollingAction extends ScriptAction {

    private boolean enabled;
    private byte offsetX;
    private short speed;
    private byte offsetY;

    @Override
    public final byte execute(ActionContext context) {

        Actor actor = (Actor) context;
        SpriteManager manager = actor.getLayer();

        // Argument order differs from read order: speed comes before both offsets here, while the
        // stream stores it between them.
        manager.setScrolling(this.enabled, this.speed, this.offsetX, this.offsetY);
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
        // Record layout is 5 bytes: boolean, offsetX byte, speed short, offsetY byte; both offsets
        // are signed bytes, -128 to 127.
        this.enabled = in.readBoolean();
        this.offsetX = in.readByte();
        this.speed = in.readShort();
        this.offsetY = in.readByte();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
