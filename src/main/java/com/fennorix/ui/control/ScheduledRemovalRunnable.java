/*
 * Runs on the UI add-in after the removal: it sends the scheduled notification, then removes the
 * finish handler from the control's repeating actions when there is one.
 */
package com.fennorix.ui.control;

final class ScheduledRemovalRunnable implements Runnable {
   final ScheduledRemovalHandler handler;

   ScheduledRemovalRunnable(ScheduledRemovalHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void run() {
      this.handler.control.notifyScheduled(Message.EMPTY);
      if(this.handler.onFinish != null) {
         this.handler.control.removeRepeatingAction(this.handler.onFinish);
      }

   }
}
