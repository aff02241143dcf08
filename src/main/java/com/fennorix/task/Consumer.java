/*
 * Accepts a single untyped value passed to it.
 */
package com.fennorix.task;

public interface Consumer {
	public void accept(Object data);
}
