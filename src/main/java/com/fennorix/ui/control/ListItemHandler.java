/*
 * Listener adapter that casts args[1] to ListItemHolder and passes it, with args[0] as sender, to
 * handleListItem.
 */
package com.fennorix.ui.control;

import com.fennorix.events.Listener;

public abstract class ListItemHandler implements Listener {
   @Override
   public final void invoke(Object... args) {
      ListItemHolder holder = (ListItemHolder)args[1];
      this.handleListItem(args[0], holder);
   }

   public abstract void handleListItem(Object sender, ListItemHolder holder);
}
