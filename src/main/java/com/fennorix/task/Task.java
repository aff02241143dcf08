/*
 * A single no-argument unit of work with no result.
 */
package com.fennorix.task;

public interface Task {
	public void run();
}
