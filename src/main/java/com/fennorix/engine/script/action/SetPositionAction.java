/*
 * Moves the running actor to a position whose x and y are resolved separately. Each coordinate has
 * its own slot, mode and value from the script. reset finds an optional actor for each coordinate,
 * and execute reads the coordinate from that actor's clone, or from the running actor when none
 * was found.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/** Teleport action. */
public class SetPositionAction extends AiTerminal implements Disposable {

  private Actor first;
  private short firstSlot;
  private byte firstMode;
  private short firstValue;

  private Actor second;
  private short secondSlot;
  private byte secondMode;
  private short secondValue;

  @Override
  public final void reset(Actor t) {
    super.reset(t);
    first = findTarget(t, firstSlot, firstMode);
    second = findTarget(t, secondSlot, secondMode);
  }

  /** Load bytecode. */
  @Override
  public final void read(DataInputStream is) throws IOException {
    firstSlot = is.readShort();
    firstMode = is.readByte();
    firstValue = is.readShort();
    secondSlot = is.readShort();
    secondMode = is.readByte();
    secondValue = is.readShort();
  }

  /** Execute the bytecode. */
  @Override
  public final int execute(Actor t) {
    Actor firstActor = first == null ? t : t.getCloneOf(first);
    Actor secondActor = second == null ? t : t.getCloneOf(second);
    // Only t is moved; the two resolved actors just supply the coordinates, which are narrowed to
    // short.
    t.setPosition((short) resolveValue(firstActor, firstMode, firstValue),
                  (short) resolveValue(secondActor, secondMode, secondValue));
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }

}
