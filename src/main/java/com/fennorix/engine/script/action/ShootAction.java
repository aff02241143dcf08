/*
 * Takes an actor from the layer of the running actor, or of its resolved sibling's clone, places
 * it on a tile, sets the tile's event flag and changes one of its custom values. The tile
 * coordinates come from two custom values of the obtained actor itself. The change uses the same
 * six operations as the other value actions. When the layer yields no actor, nothing happens.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.map.TileMap;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/** Shoot action implementation: places the actor obtained from the layer,
updates its event flags and modifies one of its custom values. */
public class ShootAction extends AiTerminal implements Disposable {

  private short targetId;
  private short slot;
  private byte operation;
  private int amount;
  private int limit;
  private boolean eventFlag;
  private short xSlot;
  private short ySlot;

  @Override
  public final void reset(Actor t) {
    super.reset(t);
    actor = findSibling(t, targetId);
  }

  /* Process bytecode */
  @Override
  public final void read(DataInputStream is) throws IOException {
    targetId = is.readShort();
    slot = is.readShort();
    operation = is.readByte();
    amount = is.readInt();
    limit = is.readInt();
    eventFlag = is.readBoolean();
    xSlot = is.readShort();
    ySlot = is.readShort();
  }

  @Override
  public final int execute(Actor t) {

    if (actor != null)
      t = t.getCloneOf(actor);

    Actor s = t.getLayer().obtainSprite(t);

    if (s == null) {
      return 0;
    }

    TileMap m = t.getTileMap();

    // Move to the tile given by two custom values
    int xNew = (short)s.customValues[xSlot];
    // Both coordinates are cast to short, so values beyond the short range wrap.
    int yNew = (short)s.customValues[ySlot];

    s.setTile((short)xNew, (short)yNew);

    if (eventFlag) {
      s.setFlag(16);

      if (s.checkFlag(1)) { // has state:
        // With flag 1 set, the tile gets 0 for state 0 and 1 for any other state; without it, the
        // tile gets 2.
        m.setEventFlag((short)xNew, (short)yNew, s.getState() == 0 ? (byte)0 : (byte)1);
      } else {
        m.setEventFlag((short)xNew, (short)yNew, (byte)2);
      }

    } else {
      s.clearFlag(16);
    }

    // Modify sprite value
    switch (operation) {
      case 0: s.customValues[slot] += amount; break;
      case 1: s.customValues[slot]  = amount; break;
      // Inclusive range: amount=1 and limit=6 yield a value from 1 to 6.
      case 2: s.customValues[slot]  = (int)(Math.random() * (limit - (amount - 1)) + amount); break;
      case 3: s.customValues[slot] += (int)(Math.random() * (limit - (amount - 1)) + amount); break;
      case 4: s.customValues[slot] -= amount; break;
      case 5: s.customValues[slot] -= (int)(Math.random() * (limit - (amount - 1)) + amount); break;
    }
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }

}
