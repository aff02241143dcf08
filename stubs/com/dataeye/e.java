/*
 * Stand-in for the DataEye analytics SDK's task type (DCTaskType; com.dataeye.e under the SDK's ProGuard names).
 */
package com.dataeye;

public final class e {
	private final int value;

	private e(int value) {
		this.value = value;
	}

	public static e a(int value) {
		return new e(value);
	}

	public int a() {
		return this.value;
	}
}
