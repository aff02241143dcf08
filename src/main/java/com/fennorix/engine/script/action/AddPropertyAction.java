/*
 * Adds to an actor's property a percentage of another property: read loads a sibling id and a
 * kind, reset resolves that sibling once, and execute applies the sum to the sibling's clone or to
 * the running actor.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/** Adds a percentage of property 1 to property 0, or of property 3 to
property 2. */
public class AddPropertyAction extends AiTerminal implements Disposable {

  private short targetId;
  private byte kind;

  @Override
  public final void reset(Actor t) {
    super.reset(t);
    actor = findSibling(t, targetId);
  }

  @Override
  public final void read(DataInputStream is) throws IOException {
    targetId = is.readShort();
    kind = is.readByte();
  }

  @Override
  public final int execute(Actor t) {
    if (actor != null)
      t = t.getCloneOf(actor);
    switch (kind) {
      // Example: values[1]=200 and values[26]=15 add 200*15/100 = 30; the integer division
      // truncates.
      case 0: t.addProperty(0, (t.values[1] * t.values[26] / 100)); break;
      case 1: t.addProperty(2, (t.values[3] * t.values[27] / 100)); break;
    }
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }

}
