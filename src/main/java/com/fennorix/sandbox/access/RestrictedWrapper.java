package com.fennorix.sandbox.access;

import org.a.a.bv;
import org.a.a.di;

final class RestrictedWrapper extends bv {
	RestrictedWrapper(final di topScope, final Object delegate, final Class<?> staticType) {
		super(topScope, null, staticType);
		this.f = delegate;
	}
}
