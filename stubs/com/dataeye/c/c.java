/*
 * Stand-in for the DataEye analytics SDK's save-on-pause thread (com.dataeye.c.c under the SDK's ProGuard names):
 * logs what it keeps; sends nothing.
 */
package com.dataeye.c;

import android.content.Context;
import android.util.Log;

public final class c extends Thread {
	public c(Context context) {
	}

	@Override
	public void run() {
		Log.i("DataEye", "saved, " + i.events.size() + " events kept");
	}
}
