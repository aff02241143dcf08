/*
 * Splits a float range into equal slices, one per registered step. addStep hands a TweenStep to
 * the handlers under one private key, and play fires that key. notifyListeners then gives each
 * step its slice in list order and passes the duration unchanged.
 */
package com.fennorix.engine.effect;

import com.fennorix.events.EventDispatcher;
import com.fennorix.events.Listener;
import com.fennorix.events.ListenerList;

public final class Tween extends EventDispatcher {
	private static final Object tweenKey = new Object();

	@Override
	public final void notifyListeners(ListenerList list, Object... args) {
		int steps = list.count();
		Effect target = (Effect) args[0];
		float startVal = (Float) args[1];
		float endVal = (Float) args[2];
		// For example, 0 to 100 with 4 steps gives a delta of 25, so progress becomes 25, 50, 75
		// and then 100, each truncated to int.
		float delta = (endVal - startVal) / steps;
		float current = startVal;
		// a missing listener list ends the loop at once
		for (int i = 0; i < (list.listeners == null ? i : steps); i++) {
			float next = current + delta;
			((Listener) list.listeners.get(i)).invoke(target, current, next,
					args[3]);
			target.setProgress((int) next);
			current = next;
		}
	}

	public final void play(Effect target, float from, float to, int duration) {
		fire(tweenKey, target, from, to, duration);
	}

	public final void addStep(TweenStep step) {
		getHandlers().dispatch(tweenKey, step);
	}
}
