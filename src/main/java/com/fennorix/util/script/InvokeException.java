/*
 * MethodNotFoundException subtype that only forwards its message to the superclass.
 */
package com.fennorix.util.script;

import com.fennorix.common.exception.MethodNotFoundException;

public class InvokeException extends MethodNotFoundException {
	public InvokeException(String message) {
		super(message);
	}
}
