/*
 * Computes first op second and compares the result with a third operand, where the first is always
 * an actor value and the second and third are either actor values or constants from the stream.
 * reset resolves the actors for the operands that use one, and evaluate maps each to its clone on
 * the subject and reads values through resolveValue.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class CalcCompareCondition extends AiCondition {
    private Actor firstRef;
    private short firstId;
    private byte firstKind;
    private short firstOffset;
    private byte arithOp;
    private Actor secondRef;
    private short secondId;
    private byte secondKind;
    private short secondOffset;
    /**
     * When false, the second operand is the constant secondConstant and no id, kind or offset is
     * read for it.
     */
    private boolean hasSecond;
    private int secondConstant;
    private byte thirdCompareOp;
    private Actor thirdRef;
    private short thirdId;
    private byte thirdKind;
    private short thirdOffset;
    private boolean hasThird;
    private int thirdConstant;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        this.firstRef = findTarget(anchor, this.firstId, this.firstKind);
        // Only operands flagged in read get a target; with no actor found, evaluate uses the
        // subject.
        if (this.hasSecond)
            this.secondRef = findTarget(anchor, this.secondId, this.secondKind);
        if (this.hasThird)
            this.thirdRef = findTarget(anchor, this.thirdId, this.thirdKind);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.firstId = stream.readShort();
        this.firstKind = stream.readByte();
        this.firstOffset = stream.readShort();
        this.arithOp = stream.readByte();
        this.hasSecond = stream.readBoolean();
        // The stream layout branches here: a flagged operand takes a short id, byte kind and short
        // offset (5 bytes), otherwise a 4-byte int constant.
        if (this.hasSecond) {
            this.secondId = stream.readShort();
            this.secondKind = stream.readByte();
            this.secondOffset = stream.readShort();
        } else {
            this.secondConstant = stream.readInt();
        }

        this.thirdCompareOp = stream.readByte();
        this.hasThird = stream.readBoolean();
        if (this.hasThird) {
            this.thirdId = stream.readShort();
            this.thirdKind = stream.readByte();
            this.thirdOffset = stream.readShort();
        } else {
            this.thirdConstant = stream.readInt();
        }
    }

    @Override
    public final boolean evaluate(Actor subject) {
        Actor firstActor = (this.firstRef == null) ? subject : subject.getCloneOf(this.firstRef);
        Actor secondActor = (this.secondRef == null) ? subject : subject.getCloneOf(this.secondRef);
        Actor thirdActor = (this.thirdRef != null) ? subject.getCloneOf(this.thirdRef) : subject;
        int i = resolveValue(firstActor, this.firstKind, this.firstOffset);
        // Example: first value 7, second constant 3 and third constant 10 give applyOp(7, arithOp,
        // 3), which is then compared with 10 by thirdCompareOp.
        int j = this.hasSecond ? resolveValue(secondActor, this.secondKind, this.secondOffset) : this.secondConstant;
        int k = this.hasThird ? resolveValue(thirdActor, this.thirdKind, this.thirdOffset) : this.thirdConstant;
        // combine the first two operands, then compare the result with the third
        int m = MathUtil.applyOp(i, this.arithOp, j);
        return MathUtil.compare(m, this.thirdCompareOp, k);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
