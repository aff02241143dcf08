/*
 * Stand-in for the DataEye analytics SDK's custom events (DCEvent): an event, or one begun under a key and ended
 * later, goes to the core stand-in, which keeps it.
 */
package com.dataeye;

import com.dataeye.a.h;

import java.util.HashMap;
import java.util.Map;

public final class DCEvent {
	private static final Map begun = new HashMap();

	public static void onEvent(String id, Map params) {
		h event = new h();
		event.a = id;
		event.c = params;
		event.e = com.dataeye.c.d.b();
		event.f = event.e;
		com.dataeye.c.i.a(event);
	}

	public static void onEventBegin(String id, Map params, String key) {
		h event = new h();
		event.a = id;
		event.c = params;
		event.e = com.dataeye.c.d.b();
		synchronized (begun) {
			begun.put(id + "/" + key, event);
		}
	}

	public static void onEventEnd(String id, Map params, String key) {
		h event;
		synchronized (begun) {
			event = (h) begun.remove(id + "/" + key);
		}
		if (event == null) {
			event = new h();
			event.a = id;
			event.e = com.dataeye.c.d.b();
		}
		event.c = params;
		event.f = com.dataeye.c.d.b();
		com.dataeye.c.i.a(event);
	}
}
