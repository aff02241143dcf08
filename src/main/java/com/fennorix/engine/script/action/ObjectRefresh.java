/*
 * Refreshes the current frame of an actor: the executing one, or its clone of a sibling resolved
 * at reset by id.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class ObjectRefresh extends AiTerminal implements Disposable {

    private short targetRef;

    @Override
    public final void reset(Actor actor) {
        super.reset(actor);
        this.actor = findSibling(actor, this.targetRef);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.targetRef = in.readShort();
    }

    @Override
    public final int execute(Actor actor) {
        // With no resolved sibling, the executing actor refreshes itself.
        actor = this.actor != null ? actor.getCloneOf(this.actor) : actor;
        actor.refreshFrame();
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
