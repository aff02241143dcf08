package com.fennorix.ui.control;

final class MotionEndRunnable implements Runnable {
   final Control control;
   final LinearMotion motion;

   MotionEndRunnable(Control control, LinearMotion motion) {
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
