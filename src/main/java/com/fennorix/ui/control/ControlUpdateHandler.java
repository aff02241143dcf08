package com.fennorix.ui.control;

final class ControlUpdateHandler extends MessageHandler {
   final Control control;

   ControlUpdateHandler(Control control) {
      this.control = control;
   }

   @Override
   public final void handleMessage(Object sender, Message message) {
      Control.releaseResources((Control)sender);
   }
}
