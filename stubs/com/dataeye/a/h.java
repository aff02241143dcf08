/*
 * Stand-in for the DataEye analytics SDK's event record (com.dataeye.a.h under the SDK's ProGuard names):
 * id a, parameters c, begin time e and end time f (seconds).
 */
package com.dataeye.a;

import java.util.Map;

public final class h {
	public String a;
	public Map c;
	public long e;
	public long f;

	@Override
	public String toString() {
		return "event " + this.a + " " + this.c + " " + this.e + "-" + this.f;
	}
}
