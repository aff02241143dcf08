/*
 * Pairs an event key with the bindings refreshed when that key fires; the key is an actor, that
 * actor's id, a value type and a value. The actor form takes the id from stats slot 10, or -1 when
 * there is no actor. The id form holds no actor reference until matches looks one up.
 */
package com.fennorix.engine.binding;

import com.fennorix.core.lifecycle.Disposable;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.actor.base.Actor;

import java.util.ArrayList;

public final class Trigger implements Disposable {
   private Actor actor;
   private short actorId;
   private byte type;
   private int value;
   private ArrayList bindings;

   public Trigger(Actor actor, byte type, int value) {
      this.actor = actor;
      if(this.actor != null) {
         this.actorId = actor.stats[10];
      } else {
         this.actorId = -1;
      }

      this.type = type;
      this.value = value;
      this.bindings = new ArrayList();
   }

   public Trigger(short actorId, byte type, int value) {
      this.actorId = actorId;
      this.type = type;
      this.value = value;
      this.bindings = new ArrayList();
   }

   public final void fire() {
      // Every binding gets the held actor, type and value. In the id form, the actor passed here
      // stays null until matches has resolved it.
      for(Binding bind : (ArrayList<Binding>) this.bindings) {
         bind.update(this.actor, this.type, this.value);
      }

   }

   public final void addBinding(Binding bind) {
      this.bindings.add(bind);
   }

   protected final boolean matches(Actor actor, byte valueType, int value) {
      // re-resolve the actor by id when the held reference is missing or disposed
      if(this.actorId != -1 && (this.actor == null || this.actor.isDisposed())) {
         this.actor = SystemFacade.getInstance().getActor(this.actorId);
      }

      // Actors compare by reference, so a re-resolved actor matches only when the caller passes
      // that same object.
      return this.actor != actor?false:this.type == valueType && this.value == value;
   }

   protected final boolean matchesId(short actorId, byte valueType, int value) {
      return this.actorId != actorId?false:this.type == valueType && this.value == value;
   }

   public final void clearBindings() {
      this.bindings.clear();
   }

   @Override
   public final void dispose() {
      this.bindings.clear();
      this.actor = null;
      this.bindings = null;
   }
}
