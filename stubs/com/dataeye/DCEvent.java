/*
 * Stand-in for the DataEye analytics SDK's custom events (DCEvent): an event, or one begun under a key and ended
 * later, goes to the core stand-in, which keeps it.
 */
package com.dataeye;

import com.dataeye.a.Event;
import com.dataeye.c.AgentCore;
import com.dataeye.c.Util;

import java.util.HashMap;
import java.util.Map;

public final class DCEvent {
	private static final Map begun = new HashMap();

	public static void onEvent(String id, Map params) {
		Event event = new Event();
		event.id = id;
		event.params = params;
		event.beginTime = Util.now();
		event.endTime = event.beginTime;
		AgentCore.addEvent(event);
	}

	public static void onEventBegin(String id, Map params, String key) {
		Event event = new Event();
		event.id = id;
		event.params = params;
		event.beginTime = Util.now();
		synchronized (begun) {
			begun.put(id + "/" + key, event);
		}
	}

	public static void onEventEnd(String id, Map params, String key) {
		Event event;
		synchronized (begun) {
			event = (Event) begun.remove(id + "/" + key);
		}
		if (event == null) {
			event = new Event();
			event.id = id;
			event.beginTime = Util.now();
		}
		event.params = params;
		event.endTime = Util.now();
		AgentCore.addEvent(event);
	}
}
