/*
 * Binding that drives a progress bar: the current value is resolved from the event's actor and
 * value type, and the range comes from one of three modes chosen by the constructor. Mode 0 uses a
 * fixed min and max. Mode 1 resolves only the max from actor B and keeps min at 0. Mode 2 resolves
 * both ends from actors A and B on every update.
 */
package com.fennorix.engine.binding;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ui.ProgressBar;

public final class GaugeBinding extends Binding {
   private byte mode;
   private int minValue;
   private int maxValue;
   private Actor actorA;
   private byte typeA;
   private int valueA;
   private Actor actorB;
   private byte typeB;
   private int valueB;
   private ProgressBar gauge;

   public GaugeBinding(ProgressBar gaugeView, int min, int max) {
      super(gaugeView);
      this.mode = 0;
      this.minValue = min;
      this.maxValue = max;
      this.gauge = gaugeView;
   }

   public GaugeBinding(ProgressBar gaugeView, Actor actorB, byte typeB, int valueB) {
      super(gaugeView);
      this.mode = 1;
      this.actorB = actorB;
      this.typeB = typeB;
      this.valueB = valueB;
      this.gauge = gaugeView;
   }

   public GaugeBinding(ProgressBar gaugeView, Actor actorA, byte typeA, int valueA, Actor actorB, byte typeB, int valueB) {
      super(gaugeView);
      this.mode = 2;
      this.actorA = actorA;
      this.typeA = typeA;
      this.valueA = valueA;
      this.actorB = actorB;
      this.typeB = typeB;
      this.valueB = valueB;
      this.gauge = gaugeView;
   }

   @Override
   public final void update(Actor actor, byte type, int value) {
      if(this.gauge != null) {
         int min = 0;
         int max = 0;
         // The bounds are re-resolved on each update, so a changing maximum such as a stat cap is
         // picked up without rebinding.
         switch(this.mode) {
         case 0:
            min = this.minValue;
            max = this.maxValue;
            break;
         case 1:
            max = this.resolveValue(this.actorB, this.typeB, this.valueB);
            break;
         case 2:
            min = this.resolveValue(this.actorA, this.typeA, this.valueA);
            max = this.resolveValue(this.actorB, this.typeB, this.valueB);
         }

         // Example: in mode 1, with B resolving to 100 and the event value resolving to 40, the
         // bar gets setValues(0, 100, 40).
         int current = this.resolveValue(actor, type, value);
         this.gauge.setValues(min, max, current);
      }
   }
}
