/*
 * Actor with a 32-slot values array. Its clone copies state into a fresh ActorGroup of the same
 * world. Every instance returns the shared KEPT table from getFrameTable.
 */
package com.fennorix.engine.actor.base;

import com.fennorix.engine.sprite2.SceneAddin;

public final class ActorGroup extends Actor {
  private static final byte[][] KEPT = { { 7, 8, 9, 14, 18, 19 }, { 0, 2 }, null };

  public ActorGroup(SceneAddin character) {
    super(character);
    values = new int[32];
  }

  @Override
  public Object clone() {
    return copyTo(new ActorGroup(getWorld()));
  }

  @Override
  public byte[][] getFrameTable() {
    return KEPT;
  }
}
