/*
 * Stand-in for the DataEye analytics SDK's save-on-pause thread: logs what it keeps; sends nothing.
 */
package com.dataeye.c;

import android.content.Context;
import android.util.Log;

public final class SaveThread extends Thread {
	public SaveThread(Context context) {
	}

	@Override
	public void run() {
		Log.i("DataEye", "saved, " + AgentCore.events.size() + " events kept");
	}
}
