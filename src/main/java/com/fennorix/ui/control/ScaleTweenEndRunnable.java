/*
 * Runs the tween's finish handler with the control as sender, then pauses the tween, which nulls
 * onFinish so a second run does nothing.
 */
package com.fennorix.ui.control;

final class ScaleTweenEndRunnable implements Runnable {
   final Control control;
   final ScaleTween motion;

   ScaleTweenEndRunnable(Control control, ScaleTween motion) {
      this.control = control;
      this.motion = motion;
   }

   @Override
   public final void run() {
      if(this.motion.onFinish != null) {
         this.motion.onFinish.invoke(new Object[]{this.control, Message.EMPTY});
         this.motion.pause();
      }

   }
}
