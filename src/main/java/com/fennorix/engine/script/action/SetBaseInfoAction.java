package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/** Modifies one base info value of the actor at runtime. Six operations
are possible: add a value; set a value; set a random value; add a random value;
subtract a value; subtract a random value. */
public class SetBaseInfoAction extends AiTerminal implements Disposable {

  private short targetId;
  private byte slot;
  private byte operation;
  private short amount;
  private short limit;

  @Override
  public final void reset(Actor t) {
    super.reset(t);
    actor = findSibling(t, targetId);
  }

  @Override
  public final void read(DataInputStream is) throws IOException {
    targetId = is.readShort();
    slot = is.readByte();
    operation = is.readByte();
    amount = is.readShort();
    limit = is.readShort();
  }

  @Override
  public final int execute(Actor owner) {
    if (actor != null)
      owner = owner.getCloneOf(actor);
    
    // Starts from the current value in group 0 at this slot. amount and limit are shorts, but the
    // arithmetic is done in int.
    int val = owner.getValue(0, slot);

    switch (operation) {
      case 0: val += amount; break;
      case 1: val = amount; break;
      // Random operations pick from amount to limit inclusive. amount 2 with limit 4 gives 2, 3 or
      // 4.
      case 2: val = (int)(Math.random() * (limit - (amount - 1)) + amount); break;
      case 3: val += (int)(Math.random() * (limit - (amount - 1)) + amount); break;
      case 4: val -= amount; break;
      case 5: val -= (int)(Math.random() * (limit - (amount - 1)) + amount); break;
    }
    // The cast to short wraps any result outside -32768..32767.
    owner.setBaseInfo(slot, (short)val);
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }

}
