package com.fennorix.engine.actor.base;

import com.fennorix.engine.sprite2.Character;

public final class InventoryView extends AbstractInventoryView {
	
	public InventoryView(Character uiRepresentation) {
		super(uiRepresentation);
	}

	@Override
	public final void reset() {
		this.removeFromWorld();
	}

}
