/*
 * Computes a value from two operands and writes it into a target slot, like a scripted assignment.
 * Each of target, source and operand names an actor id and a value type. reset resolves the three
 * actors once. execute maps each one to its clone on the running actor, reads both operands with
 * resolveValue and combines them with applyOp. It then hands the result to apply together with the
 * assignment mode in calc.
 */
package com.fennorix.engine.script.action;

import com.fennorix.events.MathUtil;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class ComputedAssignment extends AiTerminal {
    private Actor targetRef;
    private short targetId;
    private byte targetType;
    private short targetSlot;
    private byte opType;
    private Actor sourceRef;
    private short sourceId;
    private byte sourceType;
    private short sourceOffset;
    private byte calc;
    private Actor operandRef;
    private short operandId;
    private byte operandType;
    private short operandOffset;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        this.targetRef = findTarget(anchor, this.targetId, this.targetType);
        this.sourceRef = findTarget(anchor, this.sourceId, this.sourceType);
        this.operandRef = findTarget(anchor, this.operandId, this.operandType);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Stream order differs from field order: calc comes before the source fields, and opType
        // sits between source and operand, so any change here must follow the stored layout.
        this.targetId = in.readShort();
        this.targetType = in.readByte();
        this.targetSlot = in.readShort();
        this.calc = in.readByte();
        this.sourceId = in.readShort();
        this.sourceType = in.readByte();
        this.sourceOffset = in.readShort();
        this.opType = in.readByte();
        this.operandId = in.readShort();
        this.operandType = in.readByte();
        this.operandOffset = in.readShort();
    }

    @Override
    public final int execute(Actor source) {
        // A null reference means that value lives on the executing actor itself; the three lines
        // differ only in how the test is written.
        Actor resolvedTarget = this.targetRef == null ? source : source.getCloneOf(this.targetRef);
        Actor resolvedSource = this.sourceRef == null ? source : source.getCloneOf(this.sourceRef);
        Actor resolvedOperand = this.operandRef != null ? source.getCloneOf(this.operandRef) : source;
        int sourceValue = resolveValue(resolvedSource, this.sourceType, this.sourceOffset);
        int operandValue = resolveValue(resolvedOperand, this.operandType, this.operandOffset);
        int result = MathUtil.applyOp(sourceValue, this.opType, operandValue);
        // these target types are written without an actor
        if (this.targetType == 3 || this.targetType == 4 ||
                this.targetType == 6 || this.targetType == 7) {
            resolvedTarget = null;
        }
        apply(resolvedTarget, this.targetType, this.targetSlot, result, this.calc);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
