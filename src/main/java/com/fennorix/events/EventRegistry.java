/*
 * Maps event ids to ListenerList objects in a Hashtable: dispatch adds a listener, creating the
 * list on first use, while remove and clear act on an existing list and keep its entry. Pausing
 * releases every list and discards the table, after which get returns null for any id.
 */
package com.fennorix.events;

import com.fennorix.core.Pausable;

import java.util.Enumeration;
import java.util.Hashtable;

public final class EventRegistry implements Pausable {
		private Hashtable listeners = new Hashtable();
		public final void clear(final Object eventId) {
				final ListenerList list = (ListenerList) listeners.get(eventId);
				if (list != null) {
						// The entry stays in the table, so a later fire for this id still finds it
						// and returns true.
						list.clearListeners();
				}
		}
		public final void dispatch(final Object eventId,	final Listener listener) {
				final ListenerList list = (ListenerList) listeners.get(eventId);
				if (list != null) {
						list.addListener(listener);
				} else {
						// the new list registers itself in the table
						new ListenerList(this, eventId, listener, listeners);
				}
		}
		public final ListenerList get(final Object eventId) {
				return listeners != null ? (ListenerList) listeners.get(eventId) : null;
		}
		public final void remove(final Object eventId, final Listener listener) {
				final ListenerList list = (ListenerList) listeners.get(eventId);
				if (list != null) {
						list.removeListener(listener);
				}
		}
		@Override
		public final void pause() {
				final Enumeration e = listeners.keys();
				while (e.hasMoreElements()) {
						final Object eventID = e.nextElement();
						final ListenerList list = (ListenerList) listeners.get(eventID);
						list.release();
				}
				listeners.clear();
				listeners = null;
		}
}
