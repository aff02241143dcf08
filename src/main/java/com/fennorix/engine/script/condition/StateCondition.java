/*
 * Condition that holds when a sprite on the acting actor's layer currently has a stored animation
 * index.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class StateCondition extends ScriptCondition {

    private short sprite;
    private short animIndex;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 5 bytes: sprite id short, animation index short, then one byte that
        // must be consumed to keep the stream aligned.
        this.sprite = in.readShort();
        this.animIndex = in.readShort();
        // unused operator byte
        in.readByte();
    }

    @Override
    public final boolean evaluate(ActionContext context) {
        Actor actor = (Actor) context;
        SpriteManager manager = actor.getLayer();
        Actor target = manager.getSprite(this.sprite);
        // Plain == equality, so only an exact index match passes.
        return target.getAnimIndex() == this.animIndex;
    }

    /**
     * Returns a description of this object
     *
     * @return string description of this object
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
