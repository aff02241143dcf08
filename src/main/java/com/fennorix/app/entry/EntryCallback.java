/*
 * Declares an empty interface with no methods.
 */
package com.fennorix.app.entry;

public interface EntryCallback {
}
