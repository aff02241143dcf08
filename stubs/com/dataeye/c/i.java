/*
 * Stand-in for the DataEye analytics SDK's core (com.dataeye.c.i under the SDK's ProGuard names; DCAgent's work):
 * keeps the events and payments it is given in `events` and logs them; sends nothing.
 */
package com.dataeye.c;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class i {
	/** the SDK is initialised */
	public static boolean c = false;
	/** report mode */
	public static int k = 0;
	public static String appId;
	public static String channelId;
	public static final List events = new ArrayList();
	private static long loginTime;

	public static void a(Context context, String appId, String channelId) {
		if (appId != null) {
			i.appId = appId;
			i.channelId = channelId;
		}
		loginTime = d.b();
		a.login(new a());
		c = true;
		Log.i("DataEye", "init " + i.appId + " " + i.channelId + " mode " + k);
	}

	/** session start */
	public static void a() {
		Log.i("DataEye", "resume");
	}

	/** session end */
	public static void b() {
		Log.i("DataEye", "pause");
	}

	public static long d() {
		return loginTime;
	}

	public static void a(com.dataeye.a.h event) {
		keep(event);
	}

	public static void a(com.dataeye.a.k payment) {
		keep(payment);
	}

	/** upload: nothing is sent */
	public static void a(boolean all) {
		Log.i("DataEye", "upload skipped, " + events.size() + " kept");
	}

	/** exit without an account */
	public static void h() {
		Log.i("DataEye", "exit");
	}

	private static void keep(Object event) {
		synchronized (events) {
			events.add(event);
		}
		Log.i("DataEye", event.toString());
	}
}
