/*
 * Calls the tween's finish handler with the control as sender and an empty message, then pauses
 * the tween so onFinish is null on any later run.
 */
package com.fennorix.ui.control;

final class TweenEndRunnable implements Runnable {
   final Control control;
   final Tween tween;

   TweenEndRunnable(Control control, Tween tween) {
      this.control = control;
      this.tween = tween;
   }

   @Override
   public final void run() {
      if(this.tween.onFinish != null) {
         this.tween.onFinish.invoke(new Object[]{this.control, Message.EMPTY});
         this.tween.pause();
      }

   }
}
