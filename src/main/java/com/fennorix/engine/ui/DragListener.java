/*
 * Copies the pointer delta along the owning ListBox's scroll axis into its moveSpeed and clears
 * moving, so ListBox.draw scrolls by that amount and then applies friction.
 */
package com.fennorix.engine.ui;

import com.fennorix.ui.control.MouseEvent;
import com.fennorix.ui.control.MouseEventHandler;

final class DragListener extends MouseEventHandler {
	final ListBox owner;

	DragListener(ListBox owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMouseEvent(Object sender, MouseEvent event) {
		this.owner.moving = false;
		if (this.owner.vertical) {
			this.owner.moveSpeed = event.getDeltaY();
		} else {
			this.owner.moveSpeed = event.getDeltaX();
		}

	}
}
