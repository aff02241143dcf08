/*
 * Condition whose record names two sprites; evaluation looks both up on the acting actor's layer
 * and returns false.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class ReleaseCondition extends ScriptCondition {

    private short firstSpriteId;
    private short secondSpriteId;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 5 bytes: first sprite id short, a skipped byte, second sprite id short;
        // the skipped byte must still be consumed so the stream stays aligned for the next record.
        this.firstSpriteId = in.readShort();
        // unused operator byte
        in.readByte();
        this.secondSpriteId = in.readShort();
    }

    @Override
    public final boolean evaluate(ActionContext context) {
        Actor actor = (Actor) context;
        SpriteManager manager = actor.getLayer();
        manager.getSprite(this.firstSpriteId);
        manager.getSprite(this.secondSpriteId);
        return false;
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
