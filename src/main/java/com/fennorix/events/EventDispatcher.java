/*
 * Fires events by looking up the listener list held under an event id and calling each listener in
 * order with the fire arguments. Pausing releases every list and drops the registry, so each later
 * fire returns false and getHandlers returns null.
 */
package com.fennorix.events;

import com.fennorix.core.Pausable;

import java.util.List;

public class EventDispatcher implements Pausable {
	private EventRegistry registry;

	public EventDispatcher() {
		registry = new EventRegistry();
	}

	public void notifyListeners(final ListenerList entry, final Object... arg) {
		// Taken before the loop, so a listener added during a callback lands past this count and
		// is first called on the next fire.
		final int count = entry.count();
		final List l = entry.listeners;
		// a listener may clear or release the list while it runs
		for (int i = 0; i < (l == null ? 0 : Math.min(count, l.size())); ++i) {
			final Listener eventHandler = (Listener) l.get(i);
			if (eventHandler != null) {
				eventHandler.invoke(arg);
			}
		}
		if (entry.changed) {
			entry.changed = false;
			// drop slots of listeners removed since the last compaction
			for (int i = l.size() - 1; i >= 0; --i) {
				if (l.get(i) == null) {
					l.remove(i);
				}
			}
		}
	}

	public final boolean fire(final Object eventId, final Object... initParams) {
		final ListenerList entry = registry != null ? registry.get(eventId) : null;
		final boolean result;
		if (entry != null) {
			notifyListeners(entry, initParams);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void pause() {
		if (registry != null) {
			registry.pause();
			registry = null;
		}
	}

	public final EventRegistry getHandlers() {
		return registry;
	}
}
