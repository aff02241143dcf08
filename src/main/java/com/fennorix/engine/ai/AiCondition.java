/*
 * Base for a rule test: subclasses load their parameters in read, answer evaluate per actor, and
 * pause drops the held actor.
 */
package com.fennorix.engine.ai;

import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class AiCondition extends AiNode {
  protected Actor actor;
  
  public abstract void read(DataInputStream fin) throws IOException;
  
  public abstract boolean evaluate(Actor actor);
  
  @Override
  public void pause() {
    super.pause();
    this.actor = null;
  }

}
