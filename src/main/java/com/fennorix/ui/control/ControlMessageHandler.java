/*
 * Listener adapter that casts args[1] to ControlMessage and passes it, with args[0] as sender, to
 * handleControlMessage.
 */
package com.fennorix.ui.control;

import com.fennorix.events.Listener;

public abstract class ControlMessageHandler implements Listener {
   @Override
   public final void invoke(Object... args) {
      ControlMessage message = (ControlMessage)args[1];
      this.handleControlMessage(args[0], message);
   }

   public abstract void handleControlMessage(Object sender, ControlMessage message);
}
