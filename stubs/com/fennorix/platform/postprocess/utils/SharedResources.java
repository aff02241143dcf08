package com.fennorix.platform.postprocess.utils;

/**
 * Stand-in for the screen-effect library's shared GL resources: there are none to release.
 */
public final class SharedResources {
	public static void releaseAll() {
	}
}
