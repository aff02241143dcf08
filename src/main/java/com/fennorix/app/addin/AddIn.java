/*
 * Base for pluggable app components: each is a listener hub that also listens, can be paused, and
 * holds the Entry it is attached to through setEntry.
 */
package com.fennorix.app.addin;

import com.fennorix.core.Pausable;
import com.fennorix.event.Listener;
import com.fennorix.event.ListenerHub;
import com.fennorix.app.entry.Entry;

public abstract class AddIn extends ListenerHub implements Pausable, Listener {
	public abstract void start2();
	public abstract void onAttach();
	@Override
	public abstract void pause();
	
	public Entry entry;
	
	public void setEntry(Entry entry) {
		this.entry = entry;
	}
}
