/*
 * Mutable slot for one list item view, null until setListItem is called.
 */
package com.fennorix.ui.control;

import com.fennorix.engine.ui.ControlView;

public final class ListItemHolder {
   private ControlView listItem = null;

   public final void setListItem(ControlView listItem) {
      this.listItem = listItem;
   }

   public final ControlView getListItem() {
      return this.listItem;
   }
}
