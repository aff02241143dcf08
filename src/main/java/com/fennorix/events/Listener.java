/*
 * Callback whose invoke receives the arguments a dispatcher passes to fire.
 */
package com.fennorix.events;

public interface Listener {
		void invoke(Object... arg);
}
