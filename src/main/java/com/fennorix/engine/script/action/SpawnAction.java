/*
 * Calls applyMovement on the running actor with an amount computed from its values and with a
 * listener that may apply an actor-stats template. read loads the parameters and takes a spawn id
 * from a system variable when flag 512 is set. execute chooses the template, sets pending to 1 and
 * computes the amount. StatDeltaListener reads target and pending through its owner.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.StatListener;
import com.fennorix.engine.gamedata.ActorStats;
import com.fennorix.engine.gamedata.GameDataEntry;
import com.fennorix.engine.gamedata.SystemVariable;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Spawn action implementation. Starts a movement of the actor; an optional
 * stat template is applied afterwards through the stat listener.
 */
public class SpawnAction extends AiTerminal implements Disposable {

    private byte direction;
    private byte mode; // mode
    private short index; // slot value
    private byte source; // source spawn template slot
    private short sourceIndex; // source slot value
    private short flags; // flags
    private short spawnId; // read from a system variable when flag 512 is set, else -1
    ActorStats target;
    byte pending;

    private StatListener statListener = new StatDeltaListener(this);

    private boolean hasFlag(int flag) {
        // Masking with 0xFFFF keeps only the 16 bits read, so sign extension of a negative short
        // sets no higher bits.
        int eventFlags = 0 | (flags & 0xFFFF);
        return (eventFlags & flag) != 0;
    }

    @Override
    public final void reset(Actor t) {
        super.reset(t);
    }

    @Override
    public final void read(DataInputStream is) throws IOException {
        direction = is.readByte();
        mode = is.readByte();
        index = is.readShort();
        source = is.readByte();
        sourceIndex = is.readShort();
        flags = is.readShort();

      // fetch the spawn ID from a system variable if required
        if (hasFlag(512)) {
            short variableIndex = is.readShort();
            SystemVariable variable = (SystemVariable) gameData.getSystemVariables()[variableIndex];
            // The value is copied once, when the script is read; later changes to the variable are
            // not seen here.
            spawnId = (short)variable.getValue();
        } else {
            spawnId = -1;
        }
    }

    @Override
    public final int execute(Actor t) {

        pending = 1;

        GameDataEntry[] entries = SystemFacade.getInstance().getGameDataAddin().getActors();

      // template
        ActorStats gdi = null;

        // Source 0 uses a fixed 1-based index where 0 means no template. Any other source reads a
        // 0-based index from a custom value and ignores it when out of range.
        if (source == 0) { // from system
            if (sourceIndex != 0) {
                gdi = (ActorStats) entries[sourceIndex - 1];
            }
        } else {
            int index1 = t.customValues[sourceIndex];
            if (index1 >= 0 && index1 < entries.length) {
                gdi = (ActorStats) entries[index1];
            }
        }

        target = null;
        if (gdi != null) {
            // The template is kept only when values[2] is at least its actor type, which the
            // listener later deducts from values[2].
            if (t.values[2] >= gdi.getActorType()) {
                target = gdi;
            }
        }

        int multiplicand = t.customValues[index];

        int multiplier = 0;
        // A mode outside 0 to 3 leaves the multiplier, and so the amount, at 0.
        switch (mode) {
            case 0:
                multiplier = t.values[5];
                break;
            case 1:
                multiplier = t.values[7];
                break;
            case 2:
                multiplier = t.values[21];
                break;
            case 3:
                multiplier = t.values[29];
                break;
        }

        // Example: multiplier 80 and custom value 50 give 80*50/100 = 40; modes other than 2 then
        // pass this amount through applyRandomSpread.
        int backlink =
                (multiplier * multiplicand) / 100;
        if (mode != 2) {
            backlink = t.applyRandomSpread(backlink);
        }

        t.applyMovement(direction, mode, backlink, spawnId, statListener, hasFlag(1), !hasFlag(2), hasFlag(4), hasFlag(8),
                hasFlag(16), hasFlag(32), hasFlag(64), hasFlag(128), hasFlag(256), hasFlag(1024));

        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
