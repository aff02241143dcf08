/*
 * Runs on the UI add-in when a slide ends: it sends the frame-end notification, then removes the
 * slide's finish handler from the frame-end key when there is one.
 */
package com.fennorix.ui.control;

final class SlideEndRunnable implements Runnable {
   final SlideHandler slide;

   SlideEndRunnable(SlideHandler slide) {
      this.slide = slide;
   }

   @Override
   public final void run() {
      this.slide.control.notifyFrameEnd(Message.EMPTY);
      if(this.slide.onFinish != null) {
         this.slide.control.getHandlers().remove(Control.keyFrameEnd, this.slide.onFinish);
      }

   }
}
