/*
 * Holds one static debug switch, drawEventFlags, which starts off.
 */
package com.fennorix.engine.debug;

public final class DebugOptions {

    public static boolean drawEventFlags = false;
}
