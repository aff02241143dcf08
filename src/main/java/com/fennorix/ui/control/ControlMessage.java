/*
 * Message that carries a reference to one control, null until setControl is called.
 */
package com.fennorix.ui.control;

public final class ControlMessage extends Message {
   private Control control = null;

   public final void setControl(Control control) {
      this.control = control;
   }

   public final Control getControl() {
      return this.control;
   }
}
