/*
 * Changes one custom value of an actor by one of six operations read from the script stream. reset
 * resolves the sibling from the targetId that read loaded. execute then works on that sibling's
 * clone, or on the running actor when no sibling was found.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/** Adjust value action implementation. Modifies one custom value of the
given sprite. Six operation types are available (see below). */
public class AdjustStatAction extends AiTerminal implements Disposable {

  private short targetId;
  private short slot;
  private byte operation;
  private int amount;
  private int limit;

  @Override
  public final void reset(Actor t) {
    super.reset(t);
    actor = findSibling(t, targetId);
  }

  @Override
  public final void read(DataInputStream is) throws IOException {
    targetId = is.readShort();
    slot = is.readShort();
    operation = is.readByte();
    amount = is.readInt();
    limit = is.readInt();
  }

  @Override
  public final int execute(Actor t) {
    if (actor != null)
      t = t.getCloneOf(actor);

    // Operation codes outside 0 to 5 leave the custom value unchanged.
    switch (operation) {
      case 0: t.customValues[slot] += amount; break;
      case 1: t.customValues[slot]  = amount; break;
      // The random range is amount to limit inclusive: amount=3 and limit=5 give
      // Math.random()*3+3, which truncates to 3, 4 or 5.
      case 2: t.customValues[slot]  = (int)(Math.random() * (limit - (amount - 1)) + amount); break;
      case 3: t.customValues[slot] += (int)(Math.random() * (limit - (amount - 1)) + amount); break;
      case 4: t.customValues[slot] -= amount; break;
      case 5: t.customValues[slot] -= (int)(Math.random() * (limit - (amount - 1)) + amount); break;
    }
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }

}
