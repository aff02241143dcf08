/*
 * Worn equipment lives in a jagged array indexed by type and then slot, which ensureType grows on
 * demand before any access. Goods and equipment counts, and equipping or unequipping, are
 * delegated to the Bag singleton. The level is recomputed from experience using a curve taken from
 * the game data's craft table, selected by stats[10]. getInventoryValue locates the hero in
 * SpriteManager's shared heroes.
 */
package com.fennorix.engine.actor.base;

import com.fennorix.engine.gamedata.CharacterEntry;
import com.fennorix.engine.gamedata.Goods;
import com.fennorix.engine.gamedata.Skill;
import com.fennorix.engine.gamedata.StatSet;
import com.fennorix.engine.sprite2.SceneAddin;
import com.fennorix.engine.sprite2.SpriteManager;

/**
 * the hero: an actor that wears equipment and owns the bag
 */
public final class Hero extends Actor {
  /** worn equipment by type and slot */
  public StatSet[][] putOnEquipments = new StatSet[0][];

  /** the slot of each type that the next equipment goes to */
  private byte[] equipSlots = new byte[0];

  public Hero(SceneAddin character) {
    super(character);
    values = new int[32];
  }

  /**
   * Grows storage so that [type][slot] exists. New types get one-slot arrays and equipSlots grows
   * in step with zeros. For example, starting empty, ensureType(2, 3) creates three types and then
   * widens type 2 to four slots.
   */
  private void ensureType(int type, int slot) {
    if (type >= putOnEquipments.length) {
      StatSet[][] types = new StatSet[type + 1][];
      byte[] slots = new byte[type + 1];
      System.arraycopy(putOnEquipments, 0, types, 0, putOnEquipments.length);
      System.arraycopy(equipSlots, 0, slots, 0, equipSlots.length);
      for (int i = putOnEquipments.length; i < types.length; i++) {
        types[i] = new StatSet[1];
      }
      putOnEquipments = types;
      equipSlots = slots;
    }
    if (slot >= putOnEquipments[type].length) {
      StatSet[] slots = new StatSet[slot + 1];
      System.arraycopy(putOnEquipments[type], 0, slots, 0, putOnEquipments[type].length);
      putOnEquipments[type] = slots;
    }
  }

  /**
   * Returns the live slot array rather than a copy. A later ensureType that widens this type
   * replaces the array, so a reference held by the caller then goes stale.
   */
  public final StatSet[] getPutOnEquipment(byte type) {
    ensureType(type, 0);
    return putOnEquipments[type];
  }

  /**
   * A type that has never been set reports slot 0.
   */
  public final int getEquipSlot(byte type) {
    ensureType(type, 0);
    return equipSlots[type];
  }

  /**
   * the hero's place among the heroes
   */
  public final int getInventoryValue() {
    // Returns -1 when there are no shared heroes or this hero is not among them.
    Hero[] heroes = SpriteManager.getSharedSprites();
    for (int i = 0; heroes != null && i < heroes.length; i++) {
      if (heroes[i] == this) {
        return i;
      }
    }
    return -1;
  }

  public final boolean contains(Goods goods) {
    return Bag.getInstance().hasGoods(goods);
  }

  /**
   * A positive delta adds that many goods, a negative delta consumes the absolute amount, and zero
   * does nothing.
   */
  public final void adjustGoods(short id, int delta) {
    Goods goods = gameData.getGoods(id);
    if (delta > 0) {
      Bag.getInstance().addGoods(goods, delta);
    } else if (delta < 0) {
      Bag.getInstance().consumeGoods(goods, -delta);
    }
  }

  /**
   * A positive delta adds delta newly created instances to the bag. A negative delta walks the
   * owned instances, tries each with the false flag and, only on success, removes it with true,
   * stopping after -delta removals. For example, with delta -2 and three owned instances where the
   * first fails, the second and third are removed. If fewer than -delta succeed, fewer are
   * removed.
   */
  public final void adjustAmount(short id, int delta) {
    CharacterEntry equipment = gameData.getEquipment(id);
    Bag bag = Bag.getInstance();
    for (int i = 0; i < delta; i++) {
      bag.addEquipment(equipment.create());
    }
    Object[] owned = equipment.instances.toArray();
    for (int i = 0, removed = 0; i < owned.length && removed < -delta; i++) {
      if (bag.removeEquipment((StatSet) owned[i], false)) {
        bag.removeEquipment((StatSet) owned[i], true);
        removed++;
      }
    }
  }

  /**
   * raises the level (property 13) while the experience (property 14) reaches
   * the level value of the hero's curve
   */
  public final void levelUp(boolean notify) {
    // Only raises the level, never lowers it, and caps it at maxLevel - 1. For example, at level 3
    // with experience 500 and curve values 400 for level 4 and 600 for level 5, the loop stops at
    // 4. The property is written, and listeners possibly notified, only when the level changed.
    Skill curve = (Skill) gameData.getCrafts()[stats[10]];
    int level = values[13];
    while (level + 1 < gameData.getMaxLevel() && values[14] >= curve.getLevelValue(level + 1)) {
      level++;
    }
    if (level != values[13]) {
      setPropertyClamped(13, level, notify);
    }
  }

  public final int equip(StatSet equipment) {
    return Bag.getInstance().equip(this, equipment);
  }

  /**
   * The slot is stored as a byte, so only values from 0 to 127 come back unchanged from
   * getEquipSlot.
   */
  public final void updateItem(short type, short slot) {
    ensureType(type, slot);
    equipSlots[type] = (byte) slot;
  }

  /**
   * Removing from an empty slot does nothing, but ensureType may still grow the arrays first.
   */
  public final void removeItem(short type, short slot) {
    ensureType(type, slot);
    StatSet equipment = putOnEquipments[type][slot];
    if (equipment != null) {
      Bag.getInstance().unequip(this, equipment);
    }
  }

  @Override
  public Object clone() {
    return copyTo(new Hero(getWorld()));
  }

  @Override
  public byte[][] getFrameTable() {
    // Unlike the other actor kinds, the hero has no frame table.
    return null;
  }
}
