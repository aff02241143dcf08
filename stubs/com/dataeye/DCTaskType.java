/*
 * Stand-in for the DataEye analytics SDK's task type (DCTaskType).
 */
package com.dataeye;

public final class DCTaskType {
	private final int value;

	private DCTaskType(int value) {
		this.value = value;
	}

	public static DCTaskType valueOf(int value) {
		return new DCTaskType(value);
	}

	public int getValue() {
		return this.value;
	}
}
