package com.fennorix.engine.actor.base;

import com.fennorix.engine.sprite2.Character;

public final class EventArea extends AbstractEventArea {
	
	public EventArea(Character character) {
		super(character);
	}

	@Override
	public final void reset() {
		this.removeFromWorld();
	}

}
