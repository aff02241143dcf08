/*
 * Condition that combines a first stat with a second operand using an arithmetic operator, then
 * compares the result with a third operand. The second and third operands are each either another
 * resolved stat or a constant, chosen by a flag in the record, so read and evaluate must follow
 * the same flags. Stats are resolved through the inherited resolveStat against the acting actor's
 * sprite manager, and MathUtil does both the arithmetic and the comparison.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class CompoundStatCondition extends ScriptCondition {

    private short firstStatId;
    private byte firstStatIndex;
    private byte operator;
    private boolean useSecondStat;
    private short secondStatId;
    private byte secondStatIndex;
    private short secondValue;
    private int secondConstant;
    private byte compareOp;
    private boolean useThirdStat;
    private short thirdStatId;
    private byte thirdStatIndex;
    private short thirdValue;
    private int thirdConstant;
    private short firstValue;

    @Override
    public final void read(DataInputStream in) throws IOException {

        // Stream order differs from field order: the first value short follows its index byte, and
        // the operator byte comes after it.
        this.firstStatId = in.readShort();
        this.firstStatIndex = in.readByte();
        this.firstValue = in.readShort();
        this.operator = in.readByte();
        this.useSecondStat = in.readBoolean();
        // A stat operand takes 5 bytes (id short, index byte, value short) and a constant takes 4,
        // so the whole record is 17 to 19 bytes long.
        if (this.useSecondStat) {
            this.secondStatId = in.readShort();
            this.secondStatIndex = in.readByte();
            this.secondValue = in.readShort();
        } else {
            // Fields of the branch not taken keep their earlier values; evaluate ignores them
            // because it checks the same flag.
            this.secondConstant = in.readInt();
        }

        this.compareOp = in.readByte();
        this.useThirdStat = in.readBoolean();
        if (this.useThirdStat) {
            this.thirdStatId = in.readShort();
            this.thirdStatIndex = in.readByte();
            this.thirdValue = in.readShort();
        } else {
            this.thirdConstant = in.readInt();
        }

    }

    @Override
    public final boolean evaluate(ActionContext context) {
        Actor actor = (Actor) context;
        SpriteManager manager = actor.getLayer();

        int left = resolveStat(manager, firstStatId, firstStatIndex, firstValue);

        int middle = useSecondStat? resolveStat(manager, secondStatId, secondStatIndex, secondValue): secondConstant;

        int right = useThirdStat? resolveStat(manager, thirdStatId, thirdStatIndex, thirdValue): thirdConstant;
        
        // left and middle are combined first; for example, left 5 and a constant middle 3 give
        // applyOp(5, operator, 3), and only that result is compared with right.
        int target = MathUtil.applyOp(left, operator, middle);
        
        return MathUtil.compare(target, compareOp, right);
    }

    /**
     * Returns a description of this object
     *
     * @return string description of this object
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
