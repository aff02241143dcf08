/*
 * Listener adapter that casts args[1] to ResizeMessage and passes it, with args[0] as sender, to
 * handleResizeMessage.
 */
package com.fennorix.ui.control;

import com.fennorix.events.Listener;

public abstract class ResizeMessageHandler implements Listener {
   @Override
   public final void invoke(Object... args) {
      ResizeMessage message = (ResizeMessage)args[1];
      this.handleResizeMessage(args[0], message);
   }

   public abstract void handleResizeMessage(Object sender, ResizeMessage message);
}
