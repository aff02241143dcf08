/*
 * Message handler that frees the resources of whichever control sent the message, not those of the
 * stored one.
 */
package com.fennorix.ui.control;

final class ControlReleaseHandler extends MessageHandler {
   final Control control;

   ControlReleaseHandler(Control control) {
      this.control = control;
   }

   @Override
   public final void handleMessage(Object sender, Message message) {
      Control.releaseResources((Control)sender);
   }
}
