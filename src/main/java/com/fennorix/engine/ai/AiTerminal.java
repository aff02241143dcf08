/*
 * Base for a rule's actions: subclasses read their parameters in read and act in execute, where a
 * return of 1 stops the rule's remaining terminals. apply writes a value to the target named by
 * variable and id, using the add, assign or subtract mode.
 */
package com.fennorix.engine.ai;

import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.Hero;
import com.fennorix.engine.gamedata.Goods;
import com.fennorix.engine.gamedata.SystemVariable;
import com.fennorix.engine.gamedata.Task;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class AiTerminal extends AiNode {
  protected Actor actor;
  
  // calc: 0 adds the value, 1 assigns it, 2 subtracts it
  public final void apply(Actor actor, byte variable, short id, int value, byte calc) {
    // Variable 0 is base info, 1 properties, 2 the custom values array written directly, 3 a
    // system variable, 4 a task, 5 a stat, 6 goods and 7 an amount on the current hero. Unknown
    // variable or calc values change nothing.
    switch (variable) {
      case 0:
        if (calc == 1) {
          actor.setBaseInfo(id, (short) value);
        } else if (calc == 0) {
          // Base info and task values are cast to short, so results outside -32768..32767 wrap;
          // 32000 + 1000 stores -32536.
          actor.setBaseInfo(id, (short) (actor.stats[id] + value));
        } else if (calc == 2) {
          actor.setBaseInfo(id, (short) (actor.stats[id] - value));
        }
        break;
      case 1:
        if (calc == 1) {
          actor.setProperty(id, value);
        } else if (calc == 0) {
          actor.setProperty(id, actor.values[id] + value);
        } else if (calc == 2) {
          actor.setProperty(id, actor.values[id] - value);
        }
        break;
      case 2:
        if (calc == 1) {
          actor.customValues[id] = value;
        } else if (calc == 0) {
          actor.customValues[id] += value;
        } else if (calc == 2) {
          actor.customValues[id] -= value;
        }
        break;
      case 3:
        SystemVariable variate = this.gameData.getSystemVariate(id);
        if (calc == 1) {
          variate.setValue(value);
        } else if (calc == 0) {
          variate.setValue(variate.getValue() + value);
        } else if (calc == 2) {
          variate.setValue(variate.getValue() - value);
        }
        break;
      case 4:
        Task task = this.gameData.getTask(id);
        if (calc == 1) {
          task.setValue((short) value);
        } else if (calc == 0) {
          task.setValue((short) (task.getValue() + value));
        } else if (calc == 2) {
          task.setValue((short) (task.getValue() - value));
        }
        break;
      case 5:
        if (calc == 1) {
          actor.setStat(id, value);
        } else if (calc == 0) {
          actor.setStat(id, actor.getStat(id) + value);
        } else if (calc == 2) {
          actor.setStat(id, actor.getStat(id) - value);
        }
        break;
      case 6:
        // Goods and amounts always go to the current hero, not to the passed actor.
        Hero hero = SpriteManager.getCurrentSprite();
        Goods goods = this.gameData.getGoods(id);
        if (calc == 1) {
          // Assign is turned into a change: a count of 4 and a value of 10 adjust by 6.
          hero.adjustGoods(id, value - goods.getCount());
        } else if (calc == 0) {
          hero.adjustGoods(id, value);
        } else if (calc == 2) {
          hero.adjustGoods(id, -value);
        }
        break;
      case 7:
        hero = SpriteManager.getCurrentSprite();
        // Amounts have no assign mode, so calc 1 does nothing.
        if (calc == 0) {
          hero.adjustAmount(id, value);
        } else if (calc == 2) {
          hero.adjustAmount(id, -value);
        }
        break;
      default:
        break;
    }
  }
  
  public abstract void read(DataInputStream fin) throws IOException;
  
  public abstract int execute(Actor actor);
  
  @Override
  public void pause() {
    this.actor = null;
    super.pause();
  }

}
