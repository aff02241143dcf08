/*
 * Wraps an object so scripts see it through a given static type rather than its runtime class.
 */
package com.fennorix.sandbox.access;

import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;

final class RestrictedWrapper extends NativeJavaObject {
	RestrictedWrapper(final Scriptable topScope, final Object delegate, final Class<?> staticType) {
		super(topScope, null, staticType);
		this.javaObject = delegate;
	}
}
