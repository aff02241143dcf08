/*
 * Keeps a list of listeners and passes each event to them in the order they were added.
 */
package com.fennorix.event;

import java.util.ArrayList;
import java.util.List;

public class ListenerHub {
	List listeners = new ArrayList();

	boolean active = false;

	/**
	 * A null listener throws, and a listener already present (by equals) is not added twice.
	 */
	public final void addListener(Listener listener) {
		if (listener == null) {
			throw new NullPointerException();
		}

		synchronized (this) {
			if (!this.listeners.contains(listener)) {
				this.listeners.add(listener);
			}
		}
	}

	/**
	 * Iterates by index outside the lock and skips null entries.
	 */
	public final void notifyListeners(Object event) {
		for (int i = 0; i < this.listeners.size(); ++i) {
			Listener l = (Listener) this.listeners.get(i);
			if (l != null) {
				l.onEvent(event);
			}
		}
	}

}
