/*
 * Binding that shows a resolved value on its control as digital text with the stored digit count.
 * It does nothing when the control is null.
 */
package com.fennorix.engine.binding;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.ui.control.Control;

public final class DigitalTextBinding extends Binding {
   private short digits;

   public DigitalTextBinding(Control target, short digits) {
      super(target);
      this.digits = digits;
   }

   @Override
   public final void update(Actor actor, byte valueType, int value) {
      Control target = this.getTarget();
      if(target != null) {
         target.setDigitalText(this.resolveValue(actor, valueType, value), this.digits);
      }

   }
}
