package com.fennorix.engine.script.action;

import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.Hero;
import com.fennorix.engine.gamedata.GameDataEntry;
import com.fennorix.engine.gamedata.Goods;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/** Adjusts a counter: either an inventory good or one of the generic values. */
public class AdjustValueAction extends AiTerminal implements Disposable {

  private byte type;
  private short slot;
  private byte operation;
  private int amount;
  private int limit;

  @Override
  public final void reset(Actor owner) {
    super.reset(owner);
    // no target actor is resolved here.
  }

  /*
  Operations (delta passed on):
  0=amount
  1=amount minus the current count, i.e. the count becomes amount (goods only)
  2=random value between amount and limit minus the current count (goods only)
  3=random value between amount and limit
  4=negative amount
  5=negative random value between amount and limit
  */
  @Override
  public final void read(DataInputStream is) throws IOException {
    type = is.readByte();
    slot = is.readShort();
    operation = is.readByte();
    amount = is.readInt();
    limit = is.readInt();
  }

  @Override
  public final int execute(Actor t) {
    // The change always goes to the current sprite, not to the actor t passed in.
    Hero current = SpriteManager.getCurrentSprite();
    GameDataEntry[] entries = null;
    int delta;

    switch (type) {
      case 0: // bag item
        // With no goods list, nothing is adjusted.
        entries = gameData.getGoodsList();
        if (entries != null) {
          Goods g = (Goods)entries[slot];
          switch (operation) {
            case 0: delta = 0 + amount; break;
            // Passes the difference so the count ends at amount: count 7, amount 10 gives +3.
            case 1: delta = amount - g.getCount(); break;
            // Same as operation 1, but the target count is random, from amount to limit inclusive.
            case 2: delta = (int)(Math.random() * (limit - (amount - 1)) + amount) - g.getCount(); break;
            case 3: delta = 0 + (int)(Math.random() * (limit - (amount - 1)) + amount); break;
            case 4: delta = 0 - amount; break;
            case 5: delta = 0 - (int)(Math.random() * (limit - (amount - 1)) + amount); break;
            default: delta = 0;
          }
          current.adjustGoods(slot, delta);
        }
        break;
      case 1: // value
        // Operations 1 and 2 need a current count, so for values they give a delta of 0.
        switch (operation) {
          case 0: delta = amount; break;
          case 3: delta = 0 + (int)(Math.random() * (limit - (amount - 1)) + amount); break;
          case 4: delta = - amount; break;
          case 5: delta = 0 - (int)(Math.random() * (limit - (amount - 1)) + amount); break;
          default: delta = 0;
        }
        // Types other than 0 and 1 change nothing.
        current.adjustAmount(slot, delta);
    }
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }
}
