/*
 * Changes one stat of an actor by an operation code and writes it back. reset resolves an optional
 * sibling by id. execute switches to that sibling's clone on the running actor and reads the stat.
 * It applies add, set, random set, add random, subtract or subtract random, and stores the result
 * with setStat.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class ModifyAttribute extends AiTerminal implements Disposable {

    private short targetId;
    private byte slot;
    private byte opType;
    private int value;
    private int maxValue;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        this.actor = findSibling(anchor, this.targetId);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.targetId = in.readShort();
        this.slot = in.readByte();
        this.opType = in.readByte();
        this.value = in.readInt();
        this.maxValue = in.readInt();
    }

    @Override
    public final int execute(Actor subject) {
        if (this.actor != null) {
            subject = subject.getCloneOf(this.actor);
        }
        // Unknown codes leave the value as read, but it is still written back.
        int curVal = subject.getStat(this.slot);
        switch (this.opType) {
            case 0:
                curVal += this.value;
                break;
            case 1:
                curVal = this.value;
                break;
            case 2:
                // Random cases draw from value to maxValue inclusive: for value 3 and maxValue 5,
                // Math.random() times 3 plus 3 lies in [3, 6) and truncates to 3, 4 or 5.
                curVal = (int) (Math.random() * (this.maxValue - (this.value - 1)) + this.value);
                break;
            case 3:
                curVal += (int) (Math.random() * (this.maxValue - (this.value - 1)) + this.value);
                break;
            case 4:
                curVal -= this.value;
                break;
            case 5:
                curVal -= (int) (Math.random() * (this.maxValue - (this.value - 1)) + this.value);
                break;
            default:
                break;
        }
        subject.setStat(this.slot, curVal);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
