package com.fennorix.engine.debug;

public final class DebugFlags {

    // records are also copied under record/ and read back from there when the store has none
    public static boolean enabled = false;

    /**
     * Public and mutable; off unless set at run time.
     */
    public static boolean showFps = false;
}
