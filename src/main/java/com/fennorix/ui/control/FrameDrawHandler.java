/*
 * Paint listener that draws one frame sequence of a control at a fixed offset on each paint. The
 * offset is scaled with the control, and the loop counter can force the sequence to its end. The
 * sequence then advances and draws with the control's flip and scale.
 */
package com.fennorix.ui.control;

import com.fennorix.engine.sprite.Frame;

final class FrameDrawHandler extends PaintContextHandler {
   final Control control;
   final int x;
   final int y;
   final FrameSequence frame;
   final Frame image;

   FrameDrawHandler(Control control, int x, int y, FrameSequence frame, Frame image) {
      this.control = control;
      this.x = x;
      this.y = y;
      this.frame = frame;
      this.image = image;
   }

   @Override
   public final void handlePaint(Object sender, PaintContext context) {
      int drawX = this.x;
      int drawY = this.y;
      // Offsets are scaled and then truncated, e.g. an x of 7 at scaleX 1.5 draws at 10.
      if(this.control.scaleX != 1.0F || this.control.scaleY != 1.0F) {
         drawX = (int)((float)drawX * this.control.scaleX);
         drawY = (int)((float)drawY * this.control.scaleY);
      }

      // a counter of 0 plays once; a positive counter limits the number of loops
      int counter = this.frame.getCounter();
      if(counter == 0) {
         if(this.frame.getIndices()[0] > 0) {
            this.frame.seekToEnd(this.image);
         }
      } else if(counter > 0) {
         // With a counter of 3, remaining drops by one at each last frame and hits 0 on the third,
         // which seeks to the end; a negative counter takes neither branch and keeps looping.
         if(this.frame.getAtLastFrame()) {
            this.frame.remaining--;
         }

         if(this.frame.remaining <= 0) {
            this.frame.seekToEnd(this.image);
         }
      }

      this.frame.advance(this.image, null);
      this.frame.drawFrameWithEffects(context.getGraphics(), this.image, drawX, drawY, this.control.flipX, this.control.scaleX, this.control.scaleY);
   }
}
