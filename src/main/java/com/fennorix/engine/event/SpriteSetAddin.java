/*
 * Addin over a sprite set that subclasses assign to group; getAction returns a frame by animation
 * and frame index.
 */
package com.fennorix.engine.event;

import com.fennorix.engine.sprite.Frame;
import com.fennorix.engine.sprite.SpriteSet;

public abstract class SpriteSetAddin extends EngineAddin {
  protected SpriteSet group;
  
  public final SpriteSet getGroup() {
    return group;
  }
  
  public Frame getAction(int animation, int frame) {
    return group.getAnimations()[animation].getFrames()[frame];
  }
}
