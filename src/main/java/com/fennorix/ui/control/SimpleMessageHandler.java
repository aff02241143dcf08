/*
 * Listener adapter that casts args[1] to SimpleMessage and passes it, with args[0] as sender, to
 * handleSimpleMessage.
 */
package com.fennorix.ui.control;

import com.fennorix.events.Listener;

public abstract class SimpleMessageHandler implements Listener {
   @Override
   public final void invoke(Object... args) {
      SimpleMessage message = (SimpleMessage)args[1];
      this.handleSimpleMessage(args[0], message);
   }

   public abstract void handleSimpleMessage(Object sender, SimpleMessage message);
}
