/*
 * Stand-in for the DataEye analytics SDK's online-time timer: logs its start and stop.
 */
package com.dataeye.c;

import android.util.Log;

public final class OnlineTimer {
	public static void start() {
		Log.i("DataEye", "online timer start");
	}

	public static void stop() {
		Log.i("DataEye", "online timer stop");
	}
}
