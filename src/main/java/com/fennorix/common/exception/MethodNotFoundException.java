/*
 * Checked exception that carries only a message string.
 */
package com.fennorix.common.exception;

public class MethodNotFoundException extends Exception {
	public MethodNotFoundException(String message) {
		super(message);
	}
}
