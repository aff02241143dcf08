/*
 * Stand-in for the DataEye analytics SDK's API-call counter: counts the calls by API name and logs them.
 */
package com.dataeye.log;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class ApiCalls {
	public static final Map calls = new HashMap();

	public static void count(String api) {
		synchronized (calls) {
			Integer count = (Integer) calls.get(api);
			calls.put(api, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
		}
		Log.i("DataEye", api);
	}
}
