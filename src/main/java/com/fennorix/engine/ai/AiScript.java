/*
 * An ordered list of rules is read from a stream and run against one actor. update resets every
 * rule, and execute walks the rules, letting each rule's type decide whether it is skipped, stops
 * the walk, or jumps.
 */
package com.fennorix.engine.ai;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.core.Pausable;

import java.io.DataInputStream;
import java.io.IOException;

public final class AiScript implements Pausable {
  private AiScene scene;
  private AiRule[] rules;
  
  public AiScript(AiScene scene) {
    this.scene = scene;
  }
  
  public final AiScript read(DataInputStream fin) throws IOException {
    short count = fin.readShort();
    this.rules = new AiRule[count];
    for (int i = 0; i < count; i++) {
      this.rules[i] = new AiRule(this.scene);
      this.rules[i].read(fin);
    }
    return this;
  }
  
  /**
   * This only resets; it runs no rule.
   */
  public final void update(Actor actor) {
    for (int i = 0; i < this.rules.length; i++) {
      this.rules[i].reset(actor);
    }
  }
  
  /**
   * An odd rule only runs when the previous rule's status is 0. A skipped rule gets status 2,
   * which counts as matched for the next one, so after a match a chain of odd rules is all
   * skipped. Types 2 and 3 return once their terminals run. Types 4 and 5 set i to jumpTarget, and
   * the loop increment continues one past it. Unknown types are ignored.
   */
  public final void execute(Actor actor) {
    for (int i = 0; i < this.rules.length; i++) {
      AiRule rule = this.rules[i];
      if (rule.type == 0) {
        if (rule.evaluate(actor)) {
          rule.runTerminals(actor);
        }
      } else if (rule.type == 1) {
        AiRule lastRule = this.rules[i - 1];
        if (lastRule.status == 1 || lastRule.status == 2) {
          rule.status = 2;
        } else {
          if (rule.evaluate(actor)) {
            rule.runTerminals(actor);
          }
        }
      } else if (rule.type == 2) {
        if (rule.evaluate(actor)) {
          rule.runTerminals(actor);
          return;
        }
      } else if (rule.type == 3) {
        AiRule lastRule = this.rules[i - 1];
        if (lastRule.status == 1 || lastRule.status == 2) {
          rule.status = 2;
        } else {
          if (rule.evaluate(actor)) {
            rule.runTerminals(actor);
            return;
          }
        }
      } else if (rule.type == 4) {
        if (rule.evaluate(actor)) {
          rule.runTerminals(actor);
          i = rule.jumpTarget;
        }
      } else if (rule.type == 5) {
        AiRule lastRule = this.rules[i - 1];
        if (lastRule.status == 1 || lastRule.status == 2) {
          rule.status = 2;
        } else {
          if (rule.evaluate(actor)) {
            rule.runTerminals(actor);
            i = rule.jumpTarget;
          }
        }
      }
    }
  }

  @Override
  public final void pause() {
    this.scene = null;
    for (int i = 0; i < this.rules.length; i++) {
      this.rules[i].pause();
      this.rules[i] = null;
    }
    this.rules = null;
  }
  
}
