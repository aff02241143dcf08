/*
 * Binding that writes the resolved value as decimal text into its control, skipping the update
 * when the control is null.
 */
package com.fennorix.engine.binding;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.ui.control.Control;

public final class TextBinding extends Binding {
   public TextBinding(Control target) {
      super(target);
   }

   @Override
   public final void update(Actor actor, byte valueType, int value) {
      Control target = this.getTarget();
      if(target != null) {
         target.setText(String.valueOf(this.resolveValue(actor, valueType, value)));
      }

   }
}
