/*
 * Contract for drawing a frame sequence at a position with a scale per axis, and for exposing the
 * sprite set it draws from.
 */
package com.fennorix.ui.control;

import com.fennorix.engine.sprite.SpriteSet;
import com.fennorix.audio.DrawContext;

public interface SpriteRenderer {
   void draw(DrawContext graphics, FrameSequence frame, int x, int y, float scaleX, float scaleY);

   SpriteSet getAtlas();
}
