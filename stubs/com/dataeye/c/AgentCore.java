/*
 * Stand-in for the DataEye analytics SDK's core (DCAgent's work):
 * keeps the events and payments it is given in `events` and logs them; sends nothing.
 */
package com.dataeye.c;

import android.content.Context;
import android.util.Log;

import com.dataeye.a.Event;
import com.dataeye.a.Payment;

import java.util.ArrayList;
import java.util.List;

public final class AgentCore {
	/** the SDK is initialised */
	public static boolean initialized = false;
	/** report mode */
	public static int reportMode = 0;
	public static String appId;
	public static String channelId;
	public static final List events = new ArrayList();
	private static long loginTime;

	public static void init(Context context, String appId, String channelId) {
		if (appId != null) {
			AgentCore.appId = appId;
			AgentCore.channelId = channelId;
		}
		loginTime = Util.now();
		Account.login(new Account());
		initialized = true;
		Log.i("DataEye", "init " + AgentCore.appId + " " + AgentCore.channelId + " mode " + reportMode);
	}

	/** session start */
	public static void startSession() {
		Log.i("DataEye", "resume");
	}

	/** session end */
	public static void endSession() {
		Log.i("DataEye", "pause");
	}

	public static long getLoginTime() {
		return loginTime;
	}

	public static void addEvent(Event event) {
		keep(event);
	}

	public static void addPayment(Payment payment) {
		keep(payment);
	}

	/** upload: nothing is sent */
	public static void upload(boolean all) {
		Log.i("DataEye", "upload skipped, " + events.size() + " kept");
	}

	/** exit without an account */
	public static void exitWithoutAccount() {
		Log.i("DataEye", "exit");
	}

	private static void keep(Object event) {
		synchronized (events) {
			events.add(event);
		}
		Log.i("DataEye", event.toString());
	}
}
