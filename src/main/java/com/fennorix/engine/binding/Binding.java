/*
 * Abstract base for objects that push a game value into a UI control. Each subclass implements
 * update, and resolveValue turns a value type and value into a number by reading the actor or the
 * game-data add-in captured at construction.
 */
package com.fennorix.engine.binding;

import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.ui.control.Control;

public abstract class Binding {
   private Control target;
   private GameData gameData;

   public Binding(Control target) {
      this.target = target;
      this.gameData = SystemFacade.getInstance().getGameDataAddin();
   }

   public final Control getTarget() {
      return this.target;
   }

   public abstract void update(Actor actor, byte valueType, int value);

   /**
    * Types 0, 1, 2 and 5 are read from the actor. Types 3, 4 and 6 look up a system variable, a
    * task or a goods count by id. Type 7 yields 0 and any other type yields -1.
    */
   protected final int resolveValue(Actor actor, byte valueType, int value) {
      switch(valueType) {
      case 0:
      case 1:
      case 2:
      case 5:
         return actor.getValue(valueType, value);
      case 3:
         return this.gameData.getSystemVariate(value).getValue();
      case 4:
         return this.gameData.getTask(value).getValue();
      default:
         return -1;
      case 6:
         return this.gameData.getGoods(value).getCount();
      case 7:
         return 0;
      }
   }
}
