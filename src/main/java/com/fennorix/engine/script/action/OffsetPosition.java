/*
 * Moves an actor to a tile offset from the current map scroll position, after clearing the event
 * flag at the tile it leaves. The actor is the executing one or its clone of a sibling resolved at
 * reset.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.engine.map.TileMap;

import java.io.DataInputStream;
import java.io.IOException;

public class OffsetPosition extends AiTerminal implements Disposable {

    private short targetRef;
    private short offsetX;
    private short offsetY;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        this.actor = findSibling(anchor, this.targetRef);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.targetRef = in.readShort();
        this.offsetX = in.readShort();
        this.offsetY = in.readShort();
    }

    @Override
    public final int execute(Actor subject) {
        if (this.actor != null) {
            subject = subject.getCloneOf(this.actor);
        }
        int x = subject.stats[Actor.TILE_X_N];
        int y = subject.stats[Actor.TILE_Y_N];
        // Cleared before setTile so the flag is removed from the old tile, not the new one;
        // afterwards, with scroll x 10 and offsetX 3, the actor lands on column 13, the sum being
        // cast to short.
        subject.getTileMap().clearEventFlag(x, y);
        // place relative to the current scroll position
        subject.setTile((short) (TileMap.getScrollX() + this.offsetX),
                (short) (TileMap.getScrollY() + this.offsetY));
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
