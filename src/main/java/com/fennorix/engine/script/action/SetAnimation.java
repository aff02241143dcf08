/*
 * Sets an actor's animation id from one of its own custom values, on the executing actor or on its
 * clone of a sibling resolved at reset.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class SetAnimation extends AiTerminal implements Disposable {

    private short targetRef;
    private short sourceId;

    @Override
    public final void reset(Actor actor) {
        super.reset(actor);
        this.actor = findSibling(actor, this.targetRef);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.targetRef = in.readShort();
        this.sourceId = in.readShort();
    }

    @Override
    public final int execute(Actor actor) {
        if (this.actor != null) {
            actor = actor.getCloneOf(this.actor);
        }
        // sourceId indexes customValues and does not name an animation: with sourceId 1 and
        // customValues[1] equal to 9, animation 9 is set, the int being narrowed to short.
        actor.setAnimationId((short) actor.customValues[this.sourceId]);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
