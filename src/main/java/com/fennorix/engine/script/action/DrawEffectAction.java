/*
 * Emits a float event at an actor's position shifted by a fixed offset, carrying one of its custom
 * values scaled down by 100. reset resolves the optional sibling; execute takes its clone or the
 * running actor, computes the point and the value, and dispatches by mode.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/** Dispatches a float event at the actor's position plus an offset; the
float is a custom value divided by 100. */
public class DrawEffectAction extends AiTerminal implements Disposable {

  private short targetId;
  private short slot;
  private short offsetX;
  private short offsetY;
  private byte mode;

  @Override
  public final void reset(Actor t) {
    super.reset(t);
    actor = findSibling(t, targetId);
  }

  @Override
  public final void read(DataInputStream is) throws IOException {
    targetId = is.readShort();
    slot = is.readShort();
    offsetX = is.readShort();
    offsetY = is.readShort();
    mode = is.readByte();
  }

  @Override
  public final int execute(Actor t) {
    if (actor != null)
      t = t.getCloneOf(actor);
    int x = t.getPosX() + offsetX;
    int y = t.getPosY() + offsetY;
    // Float division keeps the fraction: a custom value of 250 becomes 2.5.
    float draw = t.customValues[slot] / 100f;
    // Mode 0 dispatches a float event and mode 1 a release; any other mode dispatches nothing.
    switch (mode) {
      case 0: SystemFacade.getInstance().dispatchFloatEvent(x, y, draw); break;
      case 1: SystemFacade.getInstance().dispatchReleaseFloat(x, y, draw); break;
    }
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }


}
