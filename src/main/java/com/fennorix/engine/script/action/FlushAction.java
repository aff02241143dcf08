/*
 * Hands an actor to its layer's releaseSprite. reset resolves the optional sibling from the loaded
 * id, and execute releases that sibling's clone or, when no sibling was found, the running actor
 * itself.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/** Flush Action. Activates the actor as a dynamic one on its layer. */
public class FlushAction extends AiTerminal implements Disposable {

  /**
   * Sibling id read from the script and resolved by reset.
   */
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
    if (actor != null)
      t = t.getCloneOf(actor);
    t.getLayer().releaseSprite(t);
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }

}
