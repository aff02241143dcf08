/*
 * Finds the tile under an actor's position, shifts it by fixed column and row offsets, and
 * compares that cell's event flag on layer 2 or 4 with a byte constant.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.engine.map.TileMap;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class GridOffsetCondition extends AiCondition {
    private short targetId;
    private short xOffset;
    private short yOffset;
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
        this.xOffset = stream.readShort();
        this.yOffset = stream.readShort();
        this.layerKind = stream.readByte();
        this.comparison = stream.readByte();
        this.value = stream.readByte();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        if (this.actor != null)
            subject = subject.getCloneOf(this.actor);

        TileMap tileMap = subject.getTileMap();
        // layerKind 0 gives layer 2; every other value gives 4.
        byte layer = (byte) ((this.layerKind == 0) ? 2 : 4);
        // tile under the actor's position, shifted by the configured offset
        int i = subject.getPosX() / tileMap.getTileWidth() + this.xOffset;
        int j = subject.getPosY() / tileMap.getTileHeight() + this.yOffset;
        return MathUtil.compare(tileMap.getEventFlag(layer, i, j), this.comparison, this.value);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
