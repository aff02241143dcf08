/*
 * Keeps a list of triggers, each keyed by an actor or actor id, a value type and a value, and
 * routes value events to them. bindTrigger and bindTriggerById add a binding to an existing
 * trigger with the same key, or create one, so each key has one trigger. fire refreshes the
 * bindings of the first matching trigger. It hands the event to the script callback's onEvent only
 * when no trigger matches.
 */
package com.fennorix.engine.binding;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.engine.addin.script.ScriptCallback;

import java.util.ArrayList;
import java.util.List;

public final class BindingList extends ScriptCallback {
   private List entries = new ArrayList();

   public BindingList(ScriptHost host, String name) {
      super(host, name);
   }

   /**
    * Empties each trigger's bindings before dropping the triggers, so the list can be refilled.
    * dispose instead disposes the triggers and ends the list's use.
    */
   public final void clearAll() {
      for(Trigger trigger : (List<Trigger>) this.entries) {
         trigger.clearBindings();
      }

      this.entries.clear();
   }

   public final void fire(Actor actor, byte valueType, int value) {
      for(Trigger trigger : (List<Trigger>) this.entries) {
         if(trigger.matches(actor, valueType, value)) {
            trigger.fire();
            return;
         }
      }

      // Reached only when no trigger matched; the value type and value are boxed for the callback.
      super.onEvent(actor, Byte.valueOf(valueType), Integer.valueOf(value));
   }

   public final void bindTrigger(Actor actor, byte type, int value, Binding bind) {
      for(Trigger trigger : (List<Trigger>) this.entries) {
         if(trigger.matches(actor, type, value)) {
            trigger.addBinding(bind);
            return;
         }
      }

      Trigger newTrigger = new Trigger(actor, type, value);
      newTrigger.addBinding(bind);
      this.entries.add(newTrigger);
   }

   public final void bindTriggerById(short actorId, byte type, int value, Binding bind) {
      for(Trigger trigger : (List<Trigger>) this.entries) {
         if(trigger.matchesId(actorId, type, value)) {
            trigger.addBinding(bind);
            return;
         }
      }

      Trigger newTrigger = new Trigger(actorId, type, value);
      newTrigger.addBinding(bind);
      this.entries.add(newTrigger);
   }

   @Override
   public final void dispose() {
      super.dispose();

      for(Trigger trigger : (List<Trigger>) this.entries) {
         trigger.dispose();
      }

      this.entries.clear();
      // The list becomes null here, so any later call on this object throws NullPointerException.
      this.entries = null;
   }
}
