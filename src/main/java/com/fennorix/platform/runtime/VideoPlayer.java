package com.fennorix.platform.runtime;

import com.fennorix.platform.entry.Application;

/**
 * Video playback: the game plays no videos, so there is nothing to set up or release.
 */
public final class VideoPlayer {
    /**
     * Empty, so init and release may be called in any order.
     */
    public static void init(Application application) {
    }

    public static void release() {
    }
}
