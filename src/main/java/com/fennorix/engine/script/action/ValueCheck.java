/*
 * Filter rule that combines a value from the candidate with a second operand using middleOp, then
 * compares the result against a third operand with opType. The candidate side is read through the
 * parent terminal's resolveValue. Each other operand is either a literal or a value read from an
 * actor found in init, so init must run before check for referenced operands.
 */
package com.fennorix.engine.script.action;

import com.fennorix.events.MathUtil;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public final class ValueCheck extends ObjectCheck {
    public byte leftType;
    public short leftId;
    public byte opType;
    public byte middleOp;
    public boolean rightIsRef;
    public short rightId;
    public byte rightType;
    public short rightOffset;
    public int rightValue;
    public boolean thirdIsRef;
    public short thirdId;
    public byte thirdType;
    public short thirdOffset;
    public int thirdValue;
    private Actor rightRef;
    private Actor thirdRef;

    public ValueCheck(ObjectFilterAction owner, AiTerminal parent) {
        super(owner, parent);
    }

    @Override
    public final void init(Actor anchor) {
        if (this.rightIsRef) {
            // Resolved through context, the parent terminal, using the operand's own type.
            this.rightRef = this.context.findTarget(anchor, this.rightId, this.rightType);
        }
        if (this.thirdIsRef) {
            this.thirdRef = this.context.findTarget(anchor, this.thirdId, this.thirdType);
        }
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Each operand's flag decides which fields follow it: id, type and offset for a reference,
        // or a four-byte literal otherwise.
        this.leftType = in.readByte();
        this.leftId = in.readShort();
        this.opType = in.readByte();
        this.middleOp = in.readByte();
        this.rightIsRef = in.readBoolean();
        if (this.rightIsRef) {
            this.rightId = in.readShort();
            this.rightType = in.readByte();
            this.rightOffset = in.readShort();
        } else {
            this.rightValue = in.readInt();
        }
        this.thirdIsRef = in.readBoolean();
        if (this.thirdIsRef) {
            this.thirdId = in.readShort();
            this.thirdType = in.readByte();
            this.thirdOffset = in.readShort();
        } else {
            this.thirdValue = in.readInt();
        }
    }

    @Override
    public final boolean check(Actor target) {
        int left = this.context.resolveValue(target, this.leftType, this.leftId);
        int right = this.rightIsRef ? this.context.resolveValue(this.rightRef, this.rightType, this.rightOffset) : this.rightValue;
        int third = this.thirdIsRef ? this.context.resolveValue(this.thirdRef, this.thirdType, this.thirdOffset) : this.thirdValue;
        // For example, with a literal right of 2 and a literal third of 10, the candidate's value
        // is combined with 2 and the outcome is compared against 10.
        return MathUtil.compare(MathUtil.applyOp(left, this.middleOp, right), this.opType, third);
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
