/*
 * Concrete event area whose reset takes it out of the world instead of restoring state.
 */
package com.fennorix.engine.actor.base;

import com.fennorix.engine.sprite2.SceneAddin;

public final class EventArea extends AbstractEventArea {
	
	public EventArea(SceneAddin character) {
		super(character);
	}

	@Override
	public final void reset() {
		this.removeFromWorld();
	}

}
