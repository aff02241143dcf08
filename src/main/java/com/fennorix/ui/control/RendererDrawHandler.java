/*
 * Paint listener that draws a control's frame sequence through a SpriteRenderer at a fixed offset,
 * scaled with the control. Unlike FrameDrawHandler, it does no loop counting.
 */
package com.fennorix.ui.control;

final class RendererDrawHandler extends PaintContextHandler {
   final Control control;
   final int x;
   final int y;
   final SpriteRenderer renderer;
   final FrameSequence frame;

   RendererDrawHandler(Control control, int x, int y, SpriteRenderer renderer, FrameSequence frame) {
      this.control = control;
      this.x = x;
      this.y = y;
      this.renderer = renderer;
      this.frame = frame;
   }

   @Override
   public final void handlePaint(Object sender, PaintContext context) {
      int drawX = this.x;
      int drawY = this.y;
      // Scaling applies only when a scale is not 1, e.g. a y of 5 at scaleY 2 draws at 10.
      if(this.control.scaleX != 1.0F || this.control.scaleY != 1.0F) {
         drawX = (int)((float)drawX * this.control.scaleX);
         drawY = (int)((float)drawY * this.control.scaleY);
      }

      this.renderer.draw(context.getGraphics(), this.frame, drawX, drawY, this.control.scaleX, this.control.scaleY);
   }
}
