package com.fennorix.engine.event;

import com.fennorix.engine.sprite.Frame;
import com.fennorix.engine.sprite.SpriteSet;

public abstract class ScriptedEvent extends BaseEvent {
  protected SpriteSet group;
  
  public final SpriteSet getGroup() {
    return group;
  }
  
  public Frame getAction(int part, int frame) {
    return group.getAnimations()[part].getFrames()[frame];
  }
}
