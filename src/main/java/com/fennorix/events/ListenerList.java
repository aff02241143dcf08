/*
 * Holds the ordered listeners for one event id; removal nulls a slot and sets changed so the
 * dispatcher compacts after firing, and release empties the list and drops it.
 */
package com.fennorix.events;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class ListenerList {
	public boolean changed;
	final EventRegistry owner;
	public List listeners;
	ListenerList(final EventRegistry owner, final Object eventId, final Listener listener,
			final Hashtable listenerList) {
		this.owner = owner;
		listeners = new ArrayList();
		addListener(listener);
		// Puts itself into the registry table, replacing any list stored under the same id.
		listenerList.put(eventId, this);
	}
	
	final void addListener(final Listener listener) {
		if (listeners == null) {
			throw new NullPointerException();
		}
		synchronized (this) {
			// A listener already present, by equals, is not added again, so it stays in one slot.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	final synchronized void clearListeners() {
		listeners.clear();
	}

	// the slot is only nulled here; the dispatcher compacts the list after firing
	final synchronized void removeListener(final Listener listener) {
		final int index = listeners.indexOf(listener);
		if (index >= 0) {
			listeners.set(index, null);
		}
		changed = true;
	}

	final synchronized void release() {
		listeners.clear();
		listeners = null;
	}

	public final int count() {
		return listeners.size();
	}
}
