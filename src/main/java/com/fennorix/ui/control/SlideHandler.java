/*
 * Paint listener that slides a control along a path of relative offsets, one entry per paint. When
 * the path runs out, it stops the frame animation and posts the end notification to the UI add-in.
 */
package com.fennorix.ui.control;

import com.fennorix.engine.path.PathPoints;
import com.fennorix.engine.ui.UIAddin;

final class SlideHandler extends PaintContextHandler {
   final Control control;
   final PathPoints path;
   final MessageHandler onFinish;

   SlideHandler(Control control, PathPoints path, MessageHandler onFinish) {
      this.control = control;
      this.path = path;
      this.onFinish = onFinish;
   }

   @Override
   public final void handlePaint(Object sender, PaintContext context) {
      short[] xs = this.path.getXs();
      short[] ys = this.path.getYs();
      // The index advances before it is read, so each paint uses the entry after the one the index
      // held on entry.
      ++this.control.pathIndex;
      if(this.control.pathIndex >= xs.length) {
         // path finished: stop painting and finish on the UI thread
         this.control.removePaintListener(this.control.frameAnimation);
         Control.clearFrameAnimation(this.control);
         UIAddin.getInstance().runLater(new SlideEndRunnable(this));
      } else {
         float left = this.control.getLeft();
         // Each entry is a scaled offset from the current position, e.g. left 100, an xs entry of
         // 4 and scaleX 2 give 108.
         int newLeft = (int)((float)xs[this.control.pathIndex] * this.control.scaleX + left);
         float top = this.control.getTop();
         int newTop = (int)((float)ys[this.control.pathIndex] * this.control.scaleY + top);
         this.control.applyLeft(newLeft);
         this.control.applyTop(newTop);
      }

   }
}
