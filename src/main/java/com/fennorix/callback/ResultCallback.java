/*
 * Callback receiving a numeric code, a status value and an untyped data payload.
 */
package com.fennorix.callback;

public interface ResultCallback {
	public void onResult(int code, int status, Object data);
}
