package com.fennorix.sandbox.access;

import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

import org.a.a.di;
import org.a.a.ec;
import org.a.a.g_2;
import org.a.a.l;

final class AccessWrapFactory extends ec {
	private static AccessWrapFactory instance;
	public static final RuntimePermission classLoaderPermission = new RuntimePermission("getClassLoader");

	private AccessWrapFactory() {
	}

	static synchronized ec getInstance() {
		if (AccessWrapFactory.instance == null) {
			AccessWrapFactory.instance = new AccessWrapFactory();
		}
		return AccessWrapFactory.instance;
	}

	@Override
	public final di a(final l context, final di s, final Object object,
			final Class ty) {
		di mWrapper = null;
		final SecurityManager securityManager = System.getSecurityManager();
		final g_2 classFilter = Policy.getClassFilter();
		if (object instanceof ClassLoader) {
			if (securityManager != null) {
				securityManager.checkPermission(AccessWrapFactory.classLoaderPermission);
			}
			mWrapper = super.a(context, s, object, ty);
		} else {
			String name = null;
			if (object instanceof Class) {
				name = ((Class<?>) object).getName();
			} else if (object instanceof Member) {
				final Member member = (Member) object;
				if (securityManager != null && !Modifier.isPublic(member.getModifiers())) {
					return mWrapper;
				}
				name = member.getDeclaringClass().getName();
			}
			if (name != null) {
				if (classFilter.a(name)) {
					mWrapper = super.a(context, s, object, ty);
				}
			} else {
				Class<?> dynamicType = object.getClass();
				if (classFilter.a(dynamicType.getName())) {
					mWrapper = super.a(context, s, object, ty);
				} else {
					// expose the requested interface, or else the nearest accessible superclass
					if (ty != null && ty.isInterface()) {
						dynamicType = ty;
					} else {
						while (dynamicType != null) {
							dynamicType = dynamicType.getSuperclass();
							if (classFilter.a(dynamicType.getName())) {
								break;
							}
						}
					}
					assert dynamicType != null : "even java.lang.Object is not accessible?";
					mWrapper = new RestrictedWrapper(s, object, dynamicType);
				}
			}
		}
		return mWrapper;
	}
}
