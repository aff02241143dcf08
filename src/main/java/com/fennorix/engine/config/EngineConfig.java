package com.fennorix.engine.config;

public final class EngineConfig {

    public static boolean featureEnabled = true;
}
