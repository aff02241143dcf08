/*
 * Paint listener that moves a control by one stored path point per paint. When the step index is
 * reached, it snaps to the target, signals move end and frees the path.
 */
package com.fennorix.ui.control;

import com.fennorix.graphics.geometry.Point;

final class SequenceStepHandler extends PaintContextHandler {
   final Control control;
   final int stepIndex;
   final int x;
   final int y;
   final MessageHandler onFinish;

   SequenceStepHandler(Control control, int stepIndex, int x, int y, MessageHandler onFinish) {
      this.control = control;
      this.stepIndex = stepIndex;
      this.x = x;
      this.y = y;
      this.onFinish = onFinish;
   }

   @Override
   public final void handlePaint(Object sender, PaintContext context) {
      // With a stepIndex of 3, paints apply points 0, 1 and 2, and the fourth paint snaps to (x,
      // y).
      if(this.control.pathIndex == this.stepIndex) {
         // last step reached: snap to the target position
         this.control.applyLeft(this.x);
         this.control.applyTop(this.y);
         // The notification comes after the snap, so handlers see the control at the target; the
         // finish handler is then taken off the move-end key.
         this.control.notifyMoveEnded(Message.EMPTY);
         if(this.onFinish != null) {
            this.control.getHandlers().remove(Control.keyMoveEnd, this.onFinish);
         }

         Control.releasePath(this.control);
      } else {
         Point point = this.control.pathPoints[this.control.pathIndex];
         this.control.applyLeft(point.getX());
         this.control.applyTop(point.getY());
         this.control.pathIndex++;
      }

   }
}
