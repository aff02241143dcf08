/*
 * Stand-in for the DataEye analytics SDK's helpers (com.dataeye.c.d under the SDK's ProGuard names):
 * the time in seconds and the cleaning of a value.
 */
package com.dataeye.c;

public final class d {
	public static long b() {
		return System.currentTimeMillis() / 1000;
	}

	public static String d(String value) {
		return value == null ? null : value.trim();
	}
}
