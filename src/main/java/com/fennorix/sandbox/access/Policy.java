package com.fennorix.sandbox.access;

import org.mozilla.javascript.ClassShutter;

public final class Policy implements ClassShutter {
	private static Policy instance;
	// the engine's own classes, the plain value types and the data streams hs_main hands out; a name ending with '.' admits its whole package
	private static final String[] visibleNames = { "com.fennorix.", "java.util.", "java.lang.Object", "java.lang.String",
			"java.lang.Boolean", "java.lang.Number", "java.lang.Integer", "java.lang.Long", "java.lang.Short",
			"java.lang.Byte", "java.lang.Float", "java.lang.Double", "java.lang.Character",
			"java.io.DataInputStream", "java.io.DataOutputStream" };

	private Policy() {
	}

	/**
	 * Creates one shared instance lazily. It is synchronized so that concurrent first calls get
	 * the same object.
	 */
	public static synchronized ClassShutter getClassFilter() {
		if (Policy.instance == null) {
			Policy.instance = new Policy();
		}
		return Policy.instance;
	}

	@Override
	public final boolean visibleToScripts(final String fullClassName) {
		for (int i = 0; i < Policy.visibleNames.length; i++) {
			final String name = Policy.visibleNames[i];
			// Entries ending with a dot match by prefix, so nested classes such as
			// java.util.Map$Entry pass. Other entries match only the exact name.
			if (name.endsWith(".") ? fullClassName.startsWith(name) : fullClassName.equals(name)) {
				return true;
			}
		}
		return false;
	}
}
