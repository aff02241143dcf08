package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.StatListener;

final class StatDeltaListener implements StatListener {

    final SpawnAction owner;

    StatDeltaListener(SpawnAction outer) {
        owner = outer;
    }

    @Override
    public final void onHit(Actor s, Actor t) {

        // The stat gain below depends on val. If no deduction happens, the other actor gains
        // nothing.
        int val = -1; // -1 means no pending deduction was made

        if (owner.target != null) { // only if template defined
            // pending is set to 1 by each execute, so only the first hit after it deducts and
            // grants.
            if (owner.pending > 0) {
                owner.pending--;

                // values[2] 5 with actor type 3 leaves 2. A shortfall leaves values[2] unchanged
                // and blocks the gain.
                val = s.values[2] - owner.target.getActorType();
                if (val >= 0) { // don't allow negative results
                    s.setPropertyClamped(2, val, false);
                }
            }

            if (val >= 0) {
            // add the template's stats to the other actor
                int gain[] = owner.target.getStats();
                for (int i = 0; i < gain.length; i++) {
                    // Adds each template stat to the matching property of t, one index per entry
                    // in the stats array.
                    t.setPropertyClamped(i, t.values[i] + gain[i], false);
                }
            }
        }
    }
}
