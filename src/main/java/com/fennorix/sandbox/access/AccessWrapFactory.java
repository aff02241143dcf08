/*
 * Rhino WrapFactory that decides how Java objects reach scripts, checking class names against the
 * filter from Policy.getClassFilter. With a security manager installed, class loaders need the
 * getClassLoader permission and non-public members are withheld; Class and Member objects are
 * wrapped only when their class passes the filter. Other objects whose class fails it become a
 * RestrictedWrapper typed to a visible interface or superclass, so scripts see only that type's
 * members.
 */
package com.fennorix.sandbox.access;

import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

import org.mozilla.javascript.ClassShutter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrapFactory;

public final class AccessWrapFactory extends WrapFactory {
	private static AccessWrapFactory instance;
	public static final RuntimePermission classLoaderPermission = new RuntimePermission("getClassLoader");

	private AccessWrapFactory() {
	}

	/**
	 * Lazily creates one shared instance; synchronized on the class so concurrent first calls
	 * cannot create two.
	 */
	public static synchronized WrapFactory getInstance() {
		if (AccessWrapFactory.instance == null) {
			AccessWrapFactory.instance = new AccessWrapFactory();
		}
		return AccessWrapFactory.instance;
	}

	@Override
	public final Scriptable wrapAsJavaObject(final Context context, final Scriptable scope, final Object object,
			final Class staticType) {
		Scriptable wrapper = null;
		final SecurityManager securityManager = System.getSecurityManager();
		final ClassShutter classFilter = Policy.getClassFilter();
		// Without a security manager a class loader falls through to the general path below and is
		// filtered like any other object.
		if (object instanceof ClassLoader && securityManager != null) {
			// checkPermission throws SecurityException when denied, so wrapping is skipped.
			securityManager.checkPermission(AccessWrapFactory.classLoaderPermission);
			wrapper = super.wrapAsJavaObject(context, scope, object, staticType);
		} else {
			String name = null;
			if (object instanceof Class) {
				name = ((Class<?>) object).getName();
			} else if (object instanceof Member) {
				final Member member = (Member) object;
				if (securityManager != null && !Modifier.isPublic(member.getModifiers())) {
					return wrapper;
				}
				name = member.getDeclaringClass().getName();
			}
			// A Class or Member whose class fails the filter yields null.
			if (name != null) {
				if (classFilter.visibleToScripts(name)) {
					wrapper = super.wrapAsJavaObject(context, scope, object, staticType);
				}
			} else {
				Class<?> dynamicType = object.getClass();
				if (classFilter.visibleToScripts(dynamicType.getName())) {
					wrapper = super.wrapAsJavaObject(context, scope, object, staticType);
				} else {
					// expose the requested interface, or else the nearest accessible superclass
					if (staticType != null && staticType.isInterface()) {
						dynamicType = staticType;
					} else {
						while (dynamicType != null) {
							dynamicType = dynamicType.getSuperclass();
							if (classFilter.visibleToScripts(dynamicType.getName())) {
								break;
							}
						}
					}
					assert dynamicType != null : "even java.lang.Object is not accessible?";
					wrapper = new RestrictedWrapper(scope, object, dynamicType);
				}
			}
		}
		return wrapper;
	}
}
