/*
 * Shows a text tip through TipManager, with the text fetched by id from SystemFacade and the
 * style, size, position and timing read from the stream. The tip can be tied to an actor: reset
 * resolves an optional sibling when targetRef is not -1, execute picks the actor, and pause drops
 * the held sibling.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.ui.TipManager;

import java.io.DataInputStream;
import java.io.IOException;

public class ShowMessage extends AiTerminal implements Disposable {
    private int textId;
    private byte font;
    private int foreColor;
    private int backColor;
    private int outlineColor;
    private int fillColor;
    private short minWidth;
    private short x;
    private short y;
    private byte align;
    private short targetRef;
    private int delay;
    private Actor targetObject;

    @Override
    public final void reset(Actor actor) {
        super.reset(actor);
        // -1 means no actor is attached, so no lookup is made.
        if (this.targetRef != -1) {
            this.targetObject = findSibling(actor, this.targetRef);
        }
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.textId = in.readInt();
        this.font = in.readByte();
        this.foreColor = in.readInt();
        this.backColor = in.readInt();
        this.outlineColor = in.readInt();
        this.fillColor = in.readInt();
        this.minWidth = in.readShort();
        this.x = in.readShort();
        this.y = in.readShort();
        this.align = in.readByte();
        this.targetRef = in.readShort();
        // delay is stored in the stream as a short and widened to int.
        this.delay = in.readShort();
    }

    @Override
    public final int execute(Actor actor) {
        // -1 gives a null target; otherwise the target is the clone of the resolved sibling, or
        // the executing actor when none was resolved.
        Actor target = this.targetRef == -1 ? null : this.targetObject != null ? actor.getCloneOf(this.targetObject) : actor;
        String message = SystemFacade.getInstance().getText(this.textId);
        // The positioned form is used only when both coordinates are non-negative, and it adds
        // fillColor, a -1 argument, x, y and align; x of -1 selects the shorter form.
        if (this.x >= 0 && this.y >= 0) {
            TipManager.getInstance().addTip(message, this.font, this.foreColor, this.backColor, this.outlineColor,
                    this.fillColor, this.minWidth, -1, this.x, this.y,
                    this.align, target, this.delay);
        } else {
            TipManager.getInstance().addTip(message, this.font, this.foreColor, this.backColor, this.outlineColor,
                    this.minWidth, target, this.delay);
        }
        return 0;
    }

    @Override
    public final void pause() {
        super.pause();
        this.targetObject = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
