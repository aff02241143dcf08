/*
 * Paint listener that draws an actor's frame sequence through its ActorContext at a fixed offset,
 * scaled with the control and optionally mirrored.
 */
package com.fennorix.ui.control;

import com.fennorix.engine.actor.base.ActorContext;

final class SpriteDrawHandler extends PaintContextHandler {
   final Control control;
   final int x;
   final int y;
   final ActorContext sprite;
   final FrameSequence frame;
   final boolean mirrored;

   SpriteDrawHandler(Control control, int x, int y, ActorContext sprite, FrameSequence frame, boolean mirrored) {
      this.control = control;
      this.x = x;
      this.y = y;
      this.sprite = sprite;
      this.frame = frame;
      this.mirrored = mirrored;
   }

   @Override
   public final void handlePaint(Object sender, PaintContext context) {
      int drawX = this.x;
      int drawY = this.y;
      // Offsets are scaled only when a scale is not 1, and truncated toward zero, e.g. an x of -5
      // at scaleX 1.5 gives -7.
      if(this.control.scaleX != 1.0F || this.control.scaleY != 1.0F) {
         drawX = (int)((float)drawX * this.control.scaleX);
         drawY = (int)((float)drawY * this.control.scaleY);
      }

      this.sprite.draw(context.getGraphics(), this.frame, drawX, drawY, this.control.scaleX, this.control.scaleY, this.mirrored);
   }
}
