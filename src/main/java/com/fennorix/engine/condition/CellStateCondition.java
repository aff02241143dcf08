/*
 * Tests whether the layer reports a collision at a cell whose coordinates are stored in an actor's
 * custom values, and passes when that result equals the expected flag. reset resolves an optional
 * sibling once, and evaluate then reads through that sibling's clone on the evaluating actor.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;

import java.io.DataInputStream;
import java.io.IOException;

public class CellStateCondition extends AiCondition {
    private short objectIndex;
    private short indexX;
    private short indexY;
    private boolean expected;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        // When this is null, evaluate reads the coordinates and layer from the evaluating actor
        // itself.
        this.actor = findSibling(anchor, this.objectIndex);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.objectIndex = in.readShort();
        this.indexX = in.readShort();
        this.indexY = in.readShort();
        this.expected = in.readBoolean();
    }

    @Override
    public final boolean evaluate(Actor source) {
        if (this.actor != null) {
            source = source.getCloneOf(this.actor);
        }
        SpriteManager layer = source.getLayer();
        int x = source.customValues[this.indexX];
        int y = source.customValues[this.indexY];
        return this.expected == layer.collidesAt(x, y);
    }
}
