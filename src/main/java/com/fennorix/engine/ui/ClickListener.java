/*
 * Turns a touch or pointer-leave event on a list item into a selection on the owning ListBox. It
 * records the item's index, fills the shared selection holder and notifies the list's selection
 * listeners.
 */
package com.fennorix.engine.ui;

import com.fennorix.ui.control.Control;
import com.fennorix.ui.control.MouseEvent;
import com.fennorix.ui.control.MouseEventHandler;

final class ClickListener extends MouseEventHandler {
   final ListBox owner;

   ClickListener(ListBox owner) {
      this.owner = owner;
   }

   @Override
   public final void handleMouseEvent(Object sender, MouseEvent event) {
      // clicks are ignored while the list is still scrolling
      if(this.owner.moveSpeed == 0.0F) {
         ControlView item;
         // The sender is either the item or one of its direct children, because registerItem
         // attaches this listener to both.
         if(sender instanceof ControlView) {
            item = (ControlView)sender;
         } else {
            item = (ControlView)((Control)sender).getParent();
         }

         if(item.getLocalClientRect().contains(event.getX(), event.getY())) {
            this.owner.selectedIndex = this.owner.getControls().indexOf(item);
            this.owner.selection.setListItem(item);
            this.owner.notifySelected(this.owner.selection);
         }
      }

   }
}
