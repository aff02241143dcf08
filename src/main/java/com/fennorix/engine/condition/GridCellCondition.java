/*
 * Reads an event flag from the actor's tile map at a cell whose column and row are stored in two
 * customValues slots, and compares it with a byte constant.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class GridCellCondition extends AiCondition {
    private short targetId;
    private short xIndex;
    private short yIndex;
    private byte layerKind;
    private byte comparison;
    private byte value;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        this.actor = findSibling(anchor, this.targetId);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.targetId = stream.readShort();
        this.xIndex = stream.readShort();
        this.yIndex = stream.readShort();
        this.layerKind = stream.readByte();
        this.comparison = stream.readByte();
        this.value = stream.readByte();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        // Replaces the subject parameter, so the later steps read the sibling's clone.
        if (this.actor != null)
            subject = subject.getCloneOf(this.actor);

        // layerKind 0 selects layer 2 and any other value layer 4.
        byte layer = (byte) ((this.layerKind == 0) ? 2 : 4);
        // xIndex and yIndex name slots, not coordinates: if slot 5 holds 12 and xIndex is 5,
        // column 12 is read.
        int i = subject.customValues[this.xIndex];
        int j = subject.customValues[this.yIndex];

        return MathUtil.compare(subject.getTileMap().getEventFlag(layer, i, j), this.comparison, this.value);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
