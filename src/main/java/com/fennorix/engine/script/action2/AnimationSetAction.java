/*
 * Script action that looks up a sprite on the acting actor's layer and sets that sprite's
 * animation id from one of its own custom values; read must supply both indices first.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class AnimationSetAction extends ScriptAction {

    private short spriteId;
    private short valueIndex;

    @Override
    public final byte execute(ActionContext context) {
        
        // The context must be an Actor, or the cast throws ClassCastException.
        Actor a = (Actor) context;
        SpriteManager mgr = a.getLayer();
        Actor sprite = mgr.getSprite(this.spriteId);
        
        // The custom value is narrowed to short, so only its low 16 bits survive.
        sprite.setAnimationId((short) sprite.customValues[this.valueIndex]);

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
        // Record layout is two shorts, 4 bytes: the sprite id, then the custom-value index.
        this.spriteId = in.readShort();
        this.valueIndex = in.readShort();
    }

    @Override
    public final void release() {
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
