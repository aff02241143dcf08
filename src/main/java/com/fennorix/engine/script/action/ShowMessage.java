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
    private byte style;
    private int x;
    private int y;
    private int width;
    private int height;
    private short speed;
    private short frameStart;
    private short frameEnd;
    private byte layer;
    private short targetRef;
    private int duration;
    private Actor targetObject;

    @Override
    public final void reset(Actor actor) {
        super.reset(actor);
        if (this.targetRef != -1) {
            this.targetObject = findSibling(actor, this.targetRef);
        }
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.textId = in.readInt();
        this.style = in.readByte();
        this.x = in.readInt();
        this.y = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.speed = in.readShort();
        this.frameStart = in.readShort();
        this.frameEnd = in.readShort();
        this.layer = in.readByte();
        this.targetRef = in.readShort();
        this.duration = in.readShort();
    }

    @Override
    public final int execute(Actor actor) {
        Actor target = this.targetRef == -1 ? null : this.targetObject != null ? actor.getCloneOf(this.targetObject) : actor;
        String message = SystemFacade.getInstance().getText(this.textId);
        if (this.frameStart >= 0 && this.frameEnd >= 0) {
            TipManager.getInstance().addTip(message, this.style, this.x, this.y, this.width,
                    this.height, this.speed, -1, this.frameStart, this.frameEnd,
                    this.layer, target, this.duration);
        } else {
            TipManager.getInstance().addTip(message, this.style, this.x, this.y, this.width,
                    this.speed, target, this.duration);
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
