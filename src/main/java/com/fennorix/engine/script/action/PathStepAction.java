/*
 * Calls advanceFrame on an actor: reset resolves an optional sibling from the id loaded by read,
 * and execute steps that sibling's clone, or the running actor when no sibling was found.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/** Path-step action implementation. */
public class PathStepAction extends AiTerminal implements Disposable {

  private short targetId;

  @Override
  public final void reset(Actor t) {
    super.reset(t);
    actor = findSibling(t, targetId);
  }

  @Override
  public final void read(DataInputStream is) throws IOException {
    targetId = is.readShort();
  }

  @Override
  public final int execute(Actor t) {
    (actor != null ? t.getCloneOf(actor) : t).advanceFrame();
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }

}
