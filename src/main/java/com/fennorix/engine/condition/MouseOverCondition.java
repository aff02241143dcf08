/*
 * Hit-tests an actor against the mouse event from SystemFacade and compares the result with
 * expectMouseOver.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.ui.control.MouseEvent;

import java.io.DataInputStream;
import java.io.IOException;

public class MouseOverCondition extends AiCondition {
    private short targetId;
    private boolean expectMouseOver;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        // Resolved from targetId after read; null means the subject itself is tested.
        this.actor = findSibling(anchor, this.targetId);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.targetId = stream.readShort();
        this.expectMouseOver = stream.readBoolean();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        Actor target = (this.actor != null) ? subject.getCloneOf(this.actor) : subject;
        MouseEvent mouseEvent = SystemFacade.getInstance().getDisplayList();
        // A null event or a mouse type other than 0 returns false even when expectMouseOver is
        // false; && stops early, so hitTest runs only for a type-0 event.
        return (mouseEvent != null && mouseEvent.getMouseType() == 0 && this.expectMouseOver == target.hitTest(mouseEvent));
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
