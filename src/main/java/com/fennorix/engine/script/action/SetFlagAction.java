/*
 * Sets or clears one flag bit on an actor. read loads the sibling id, the bit index and the on/off
 * switch; reset resolves the sibling; execute turns the index into a mask and applies it to the
 * sibling's clone or to the running actor.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/** Set-flag action implementation: sets or clears one flag bit of the actor. */
public class SetFlagAction extends AiTerminal implements Disposable {

  private short targetId;
  private byte bit;
  private boolean enabled;

  /** Initializes the object. */
  @Override
  public final void reset(Actor t) {
    super.reset(t);
    actor = findSibling(t, targetId);
  }

  /** Load bytecode. */
  @Override
  public final void read(DataInputStream is) throws IOException {
    targetId = is.readShort();
    bit = is.readByte();
    enabled = is.readBoolean();
  }

  /** Execute the bytecode.*/
  @Override
  public final int execute(Actor t) {
    if (actor != null) {
      t = t.getCloneOf(actor);
    }
    if (enabled) {
      // The bit index becomes a mask: bit 4 gives 1<<4 = 16.
      t.setFlag(1<<bit);
    } else {
      t.clearFlag(1<<bit);
    }
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }
}
