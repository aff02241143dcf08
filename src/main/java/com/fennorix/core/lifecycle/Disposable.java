/*
 * Interface with a single dispose method that objects expose for being disposed.
 */
package com.fennorix.core.lifecycle;

public interface Disposable {
	public void dispose();
}
