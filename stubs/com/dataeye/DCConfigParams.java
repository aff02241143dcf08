/*
 * Stand-in for the DataEye analytics SDK's online parameters (DCConfigParams): none are fetched, so the default is
 * returned.
 */
package com.dataeye;

public final class DCConfigParams {
	public static String getParameterString(String key, String defaultValue) {
		return defaultValue;
	}
}
