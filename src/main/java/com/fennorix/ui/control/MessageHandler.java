/*
 * Listener adapter: args[0] becomes the sender, and args[1], which must be a Message, becomes the
 * message passed to handleMessage.
 */
package com.fennorix.ui.control;

import com.fennorix.events.Listener;

public abstract class MessageHandler implements Listener {
   @Override
   public final void invoke(Object... args) {
      Message message = (Message)args[1];
      this.handleMessage(args[0], message);
   }

   public abstract void handleMessage(Object sender, Message message);
}
