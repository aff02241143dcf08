/*
 * Declares a pausable sink for progress counts over numbered files, log messages and flushing.
 */
package com.fennorix.engine.effect;

import com.fennorix.core.Pausable;

public abstract class Reporter implements Pausable {
	public abstract void flush();

	public abstract void report(int current, int total, int fileIndex, int fileCount, String fileName);

	public abstract void log(String msg);
}
