/*
 * Paint listener that counts the paints of a scheduled action. When the count reaches the target,
 * it unhooks the action and posts the finishing work to the UI add-in.
 */
package com.fennorix.ui.control;

import com.fennorix.engine.ui.UIAddin;

final class ScheduledRemovalHandler extends PaintContextHandler {
   final Control control;
   final ScheduledAction action;
   final int targetCount;
   final MessageHandler onFinish;

   ScheduledRemovalHandler(Control control, ScheduledAction action, int targetCount, MessageHandler onFinish) {
      this.control = control;
      this.action = action;
      this.targetCount = targetCount;
      this.onFinish = onFinish;
   }

   @Override
   public final void handlePaint(Object sender, PaintContext context) {
      // once the frame count is reached, remove the action and finish on the UI thread
      if(this.action.count == this.targetCount) {
         // The listener is removed before pause nulls action.action; with a targetCount of 3 this
         // happens on the fourth paint, after counts 0, 1 and 2.
         this.control.removePaintListener(this.action.action);
         this.action.pause();
         this.control.repeatingActions.remove(this.onFinish);
         UIAddin.getInstance().runLater(new ScheduledRemovalRunnable(this));
      }

      this.action.count++;
   }
}
