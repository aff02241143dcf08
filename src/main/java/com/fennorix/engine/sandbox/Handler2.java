/*
 * Sandbox interface with no methods declared here.
 */
package com.fennorix.engine.sandbox;

public interface Handler2 {
}
