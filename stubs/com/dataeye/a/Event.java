/*
 * Stand-in for the DataEye analytics SDK's event record: id, parameters, begin and end time (seconds).
 */
package com.dataeye.a;

import java.util.Map;

public final class Event {
	public String id;
	public Map params;
	public long beginTime;
	public long endTime;

	@Override
	public String toString() {
		return "event " + this.id + " " + this.params + " " + this.beginTime + "-" + this.endTime;
	}
}
