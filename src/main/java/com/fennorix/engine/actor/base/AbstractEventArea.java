/*
 * Base for actor areas that only trigger events: interaction is always refused, clone returns
 * null, state copying does nothing, and there is no frame table.
 */
package com.fennorix.engine.actor.base;

import com.fennorix.engine.sprite2.SceneAddin;

public abstract class AbstractEventArea extends Actor {
	
	public AbstractEventArea(SceneAddin character) {
		super(character);
	}

	@Override
	public final boolean canInteract(Actor anotherActor, byte relation) {
		return false;
	}

	@Override
	public Object clone() {
		return null;
	}

	@Override
	public final void copyStateFrom(Actor anotherActor) {
	}

	@Override
	public final byte[][] getFrameTable() {
		return null;
	}
}
