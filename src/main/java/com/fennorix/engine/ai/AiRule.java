/*
 * One rule of an AI script. read builds its conditions and terminals from the stream through the
 * scene's factory. evaluate combines the conditions and stores the outcome in status, and
 * runTerminals fires the terminals in order. AiScript reads type, jumpTarget and status to decide
 * the flow between rules.
 */
package com.fennorix.engine.ai;

import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public final class AiRule extends AiNode {
  private AiCondition[] conditions;
  private AiTerminal[] terminals;
  private byte combine;
  /**
   * 0 when the last evaluation failed and 1 when it matched; AiScript sets 2 when the rule was
   * skipped because the previous rule matched.
   */
  public byte status;
  /**
   * Rule kind: 0 and 1 run on, 2 and 3 stop the script after running, 4 and 5 jump to
   * {@link #jumpTarget}; the odd kinds are skipped when the previous rule matched.
   */
  public byte type;
  public short jumpTarget = -1;
  private AiScene scene;
  
  public AiRule(AiScene scene) {
    this.scene = scene;
  }
  
  public final AiRule read(DataInputStream fin) throws IOException {
    // The factory must be set on the scene before reading; otherwise loading stops with a
    // NullPointerException, as it also does for any id the factory cannot build.
    AiFactory factory = this.scene.getFactory();
    if (factory == null) throw new NullPointerException("error: 未设置AIAddinFactory!");
    
    this.type = fin.readByte();
    // The value is stored minus one because AiScript's loop increments after the jump: a stored 3
    // becomes 2, so rules[3] runs next.
    if (this.type == 4 || this.type == 5)
      this.jumpTarget = (short) (fin.readShort() - 1);
    
    this.combine = fin.readByte();
    
    short count = fin.readShort();
    this.conditions = new AiCondition[count];
    for (int i = 0; i < count; i++) {
      short id = fin.readShort();
      this.conditions[i] = factory.createCondition(id);
      if (this.conditions[i] == null)
        throw new NullPointerException("id=" + id + "的AI condition插件创建失败!");
      this.conditions[i].read(fin);
    }
    
    count = fin.readShort();
    this.terminals = new AiTerminal[count];
    for (int i = 0; i < count; i++) {
      short id = fin.readShort();
      this.terminals[i] = factory.createTerminal(id);
      if (this.terminals[i] == null)
        throw new NullPointerException("id=" + id + "的AI terminal插件创建失败!");
      this.terminals[i].read(fin);
    }
    return this;
  }
  
  @Override
  public final void reset(Actor actor) {
    AiCondition[] conditions = this.conditions;
    for (int i = 0; i < conditions.length; i++) {
      conditions[i].reset(actor);
    }
    
    AiTerminal[] terminals = this.terminals;
    for (int i = 0; i < terminals.length; i++) {
      terminals[i].reset(actor);
    }
  }
  
  public final boolean evaluate(Actor actor) {
    boolean result = true;
    // With no conditions the rule always matches. Combine 0 needs every condition and stops at the
    // first false; 1 needs any and stops at the first true. Any other combine returns false
    // without touching status.
    if (this.conditions.length != 0) {
      switch (this.combine) {
        case 0:
          for (int i = 0; i < this.conditions.length; i++) {
            if (!this.conditions[i].evaluate(actor)) {
              result = false;
              break;
            }
          }
          break;
        case 1:
          for (int i = 0; i < this.conditions.length; i++) {
            if (this.conditions[i].evaluate(actor)) {
              result = true;
              break;
            }
            result = false;
          }
          break;
        default:
          return false;
      }
    }
    this.status = result ? (byte) 1 : (byte) 0;
    return result;
  }
  
  /**
   * Stops at the first terminal whose execute returns 1, so the later terminals in the rule do not
   * run.
   */
  public final void runTerminals(Actor actor) {
    AiTerminal[] terminals = this.terminals;
    for (int i = 0; i < terminals.length; i++) {
      if (terminals[i].execute(actor) == 1) break;
    }
  }
  
  @Override
  public final void pause() {
    super.pause();
    this.scene = null;
    
    for (int i = 0; i < this.conditions.length; i++) {
      this.conditions[i].pause();
      this.conditions[i] = null;
    }
    this.conditions = null;
    for (int i = 0; i < this.terminals.length; i++) {
      this.terminals[i].pause();
      this.terminals[i] = null;
    }
    this.terminals = null;
  }
  
}
