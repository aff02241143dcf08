package com.fennorix.platform.runtime;

import com.fennorix.platform.entry.Application;

/**
 * Accelerometer support: the sensors are reached through SensorHelper, so there is nothing to set up.
 */
public final class Accelerometer {
    /**
     * Does nothing; sensors are registered through SensorHelper.
     */
    public static void init(Application application) {
    }
}
