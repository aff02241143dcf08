/*
 * Declares a pausable effect that resets, takes integer progress, and applies a frame to an actor.
 */
package com.fennorix.engine.effect;

import com.fennorix.core.Pausable;
import com.fennorix.engine.actor.base.Actor;

public abstract class Effect implements Pausable {
	public abstract void reset();

	public abstract void setProgress(int progress);

	public abstract void applyFrame(int sceneId, Actor actor);
}
