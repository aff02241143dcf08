/*
 * Adapts the generic listener call to a typed apply, unboxing effect, from, to and duration in
 * argument order.
 */
package com.fennorix.engine.effect;

import com.fennorix.events.Listener;

public abstract class TweenStep implements Listener {
	public abstract void apply(Effect effect, float from, float to, int duration);

	@Override
	public final void invoke(Object... args) {
		apply((Effect) args[0], (Float) args[1], (Float) args[2],
				(Integer) args[3]);
	}
}
