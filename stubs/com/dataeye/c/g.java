/*
 * Stand-in for the DataEye analytics SDK's online-time timer (com.dataeye.c.g under the SDK's ProGuard names):
 * logs its start and stop.
 */
package com.dataeye.c;

import android.util.Log;

public final class g {
	public static void a() {
		Log.i("DataEye", "online timer start");
	}

	public static void b() {
		Log.i("DataEye", "online timer stop");
	}
}
