package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

/** Calculation action implementation. Calculates a value from the second
operand and applies it to the source actor. */
public class CalcAction extends AiTerminal {

  private Actor source;
  private short slot;
  private byte mode;
  private short value;
  private byte arithOp;
  private Actor second;
  private short secondSlot;
  private byte secondMode;
  private short secondValue;
  private byte calc;
  private int constant;

  @Override
  public final void reset(Actor t) {
    super.reset(t);
    source = findTarget(t, slot, mode);
    second = findTarget(t, secondSlot, secondMode);
  }

  /** Load bytecode and store values in the object. */
  @Override
  public final void read(DataInputStream is) throws IOException {
    // The order here is the stream order and differs from the field order. calc comes before the
    // second operand, and arithOp comes after it.
    slot = is.readShort();
    mode = is.readByte();
    value = is.readShort();
    calc = is.readByte();
    secondSlot = is.readShort();
    secondMode = is.readByte();
    secondValue = is.readShort();
    arithOp = is.readByte();
    constant = is.readInt();
  }

  /** Execute the bytecode.*/
  @Override
  public final int execute(Actor t) {
    // A target that reset could not resolve falls back to t.
    Actor left = source == null ? t : t.getCloneOf(source);
    int right = second == null ? resolveValue(t, secondMode, secondValue) :
                resolveValue(t.getCloneOf(second), secondMode, secondValue);

    // The right operand is combined with the constant through arithOp before it is applied with
    // calc.
    int val = MathUtil.applyOp(right, arithOp, constant);


    // modes 3 and 4 are applied without an actor
    switch (mode) {
      case 3:
      case 4:
        // left is computed for these modes too but is not passed on.
        apply(null, mode, value, val, calc);
        break;
      default:
        apply(left, mode, value, val, calc);
    }
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }

}
