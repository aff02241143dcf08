package com.fennorix.engine.scene.actor.entity;

import com.fennorix.engine.sprite.FramePart;
import com.fennorix.engine.sprite2.SpriteManager;

public abstract class Entity {

  public abstract short getPosX();

  public abstract short getPosY();

  /**
   * Does nothing by default; subclasses that hold resources override it.
   */
  public void release() {
  }

  /**
   * fires the scene effect of an animation part: a screen shake along the
   * part's axis with its amplitude and step count
   */
  public final void applyFrameEffect(SpriteManager layer, FramePart part) {
    layer.setEffect(part.getShakeAxis(), part.getShakeAmplitude(), part.getShakeCount());
  }
}
