package com.fennorix.engine.debug;

public final class DebugFlags {

    // keeps a copy of every record under record/ and reads it back first
    public static boolean enabled = false;

    public static boolean showFps = false;
}
