/*
 * Tests whether the angle from SystemFacade, in degrees, falls within a range read from the
 * stream, and returns true when that outcome equals the expected flag.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.engine.core.SystemFacade;

import java.io.DataInputStream;
import java.io.IOException;

public class AngleRangeCondition extends AiCondition {
    private boolean expected;
    /**
     * Start and end bounds, filled in that order by read; each range includes its start and
     * excludes its end.
     */
    private short[] angles = new short[2];

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        int i;
        for (i = 0; i < this.angles.length; i++)
            this.angles[i] = stream.readShort();
        this.expected = stream.readBoolean();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        short s = SystemFacade.getInstance().getAngleDegrees();
        // With bounds 90 and 180, angle 90 matches and 180 does not; with 300 and 60, both 350 and
        // 10 match.
        if (this.angles[0] < this.angles[1])
            return (this.expected == (s >= this.angles[0] && s < this.angles[1]));

        // range wraps around 360 degrees
        if (this.angles[0] > this.angles[1])
            return (this.expected == ((s >= this.angles[0] && s < 360) || (s >= 0 && s < this.angles[1])));

        // Equal bounds match only that exact angle.
        return (this.expected == (s == this.angles[0]));
    }

    @Override
    public final void pause() {
        super.pause();
        this.angles = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
