/*
 * Sandbox interface that declares no methods of its own.
 */
package com.fennorix.engine.sandbox;

public interface Context2 {
}
