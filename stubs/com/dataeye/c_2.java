/*
 * Stand-in for the DataEye analytics SDK's online parameters (DCConfigParams; com.dataeye.c under the SDK's
 * ProGuard names, renamed c_2 beside the package com.dataeye.c): none are fetched, so the default is returned.
 */
package com.dataeye;

public final class c_2 {
	public static String a(String key, String defaultValue) {
		return defaultValue;
	}
}
