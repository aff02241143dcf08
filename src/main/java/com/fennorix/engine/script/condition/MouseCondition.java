/*
 * Condition that hit-tests the engine's current mouse event against a sprite on the acting actor's
 * layer and holds when the result equals the expected flag.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.ui.control.MouseEvent;

import java.io.DataInputStream;
import java.io.IOException;

public class MouseCondition extends ScriptCondition {

    private short spriteId;
    private boolean expectedHit;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 3 bytes: sprite id short, expected boolean.
        this.spriteId = in.readShort();
        this.expectedHit = in.readBoolean();
    }

    @Override
    public final boolean evaluate(ActionContext context) {

        boolean matched = false;

        MouseEvent mouseEvent = SystemFacade.getInstance().getDisplayList();
        // With no pending event, or an event whose type is not 0, the condition is false whatever
        // expectedHit is, so expecting a miss still needs an event.
        if (mouseEvent != null) {
            if (mouseEvent.getMouseType() == 0) {
                // setMoveType is called on the shared event before the hit test, so the event is
                // changed even when the condition ends up false.
                mouseEvent.setMoveType();
                Actor a = (Actor)context;
                SpriteManager manager = a.getLayer();
                Actor sprite = manager.getSprite(this.spriteId);
                if (this.expectedHit == sprite.hitTest(mouseEvent)) {
                    matched = true;
                }
            }
        }

        return matched;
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
