/*
 * Stand-in for the DataEye analytics SDK's helpers: the time in seconds and the cleaning of a value.
 */
package com.dataeye.c;

public final class Util {
	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	public static String clean(String value) {
		return value == null ? null : value.trim();
	}
}
