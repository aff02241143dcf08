/*
 * Reads an event page as a short-counted list of condition ids followed by a short-counted list of
 * action ids; each id is turned into an object by the factory, and that object then reads its own
 * data. check requires every condition to hold. run executes actions from a resume index and
 * reports where to continue. pause releases the actions and drops both arrays, so the page cannot
 * be checked or run afterwards.
 */
package com.fennorix.engine.scene.overlay;

import com.fennorix.core.Pausable;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.script.ScriptFactory;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * an event page of a scene: conditions that start it, actions run in order
 */
public final class EventPage implements Pausable {
  private ScriptCondition[] conditions;
  private ScriptAction[] actions;

  public final EventPage read(DataInputStream in, ScriptFactory factory) throws IOException {
    // Counts are signed shorts, so a negative count makes the array allocation throw
    // NegativeArraySizeException.
    short count = in.readShort();
    this.conditions = new ScriptCondition[count];
    for (int i = 0; i < count; i++) {
      short id = in.readShort();
      this.conditions[i] = factory.createCondition(id);
      // A null means the factory has no type for this id; reading cannot go on, because the length
      // of that entry's data is unknown.
      if (this.conditions[i] == null)
        throw new NullPointerException("id=" + id + " event condition");
      this.conditions[i].read(in);
    }

    count = in.readShort();
    this.actions = new ScriptAction[count];
    for (int i = 0; i < count; i++) {
      short id = in.readShort();
      this.actions[i] = factory.createAction(id);
      if (this.actions[i] == null)
        throw new NullPointerException("id=" + id + " event action");
      this.actions[i].read(in);
    }
    return this;
  }

  public final boolean check(ActionContext context) {
    // With no conditions the loop is skipped and the page always passes.
    for (int i = 0; i < this.conditions.length; i++) {
      if (!this.conditions[i].evaluate(context)) {
        return false;
      }
    }
    return true;
  }

  /**
   * runs the actions from the given one on; returns the index to resume at
   * after an action that waits, or -1 when the page is done
   */
  public final int run(ActionContext context, int start) {
    for (int i = start; i < this.actions.length; i++) {
      // Example with three actions and start 0: if action 1 returns 1, the call returns 2 and the
      // next call resumes at action 2. A return of 2 ends the page at once, and any other value
      // moves on.
      switch (this.actions[i].execute(context)) {
      case 1:
        return i + 1;
      case 2:
        return -1;
      default:
        break;
      }
    }
    return -1;
  }

  @Override
  public final void pause() {
    for (int i = 0; i < this.actions.length; i++) {
      this.actions[i].release();
    }
    this.conditions = null;
    this.actions = null;
  }
}
