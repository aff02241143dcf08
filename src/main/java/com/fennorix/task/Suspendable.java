/*
 * Suspend and resume operations plus a query for the paused state.
 */
package com.fennorix.task;

public interface Suspendable {
	public void suspend();
	public boolean isPaused();
	public void resume();
}
