/*
 * SpriteRenderer that can also draw one FrameSequence at (x, y) with separate horizontal and
 * vertical scale factors; useOther is passed through to the implementation.
 */
package com.fennorix.engine.actor.base;

import com.fennorix.audio.DrawContext;
import com.fennorix.ui.control.FrameSequence;
import com.fennorix.ui.control.SpriteRenderer;

public interface ActorContext extends SpriteRenderer {
  void draw(DrawContext graphics, FrameSequence frame, int x, int y, float scaleX, float scaleY,
      boolean useOther);
}
