/*
 * Does the same as MouseEventHandler but calls observeMouseEvent: args[1] is cast to MouseEvent
 * and args[0] is passed as sender.
 */
package com.fennorix.ui.control;

import com.fennorix.events.Listener;

public abstract class MouseEventObserver implements Listener {
   @Override
   public final void invoke(Object... args) {
      MouseEvent event = (MouseEvent)args[1];
      this.observeMouseEvent(args[0], event);
   }

   public abstract void observeMouseEvent(Object sender, MouseEvent event);
}
