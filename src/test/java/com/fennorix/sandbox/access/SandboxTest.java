/*
 * Enters a Rhino Context set up with AccessWrapFactory and the Policy class filter, and evaluates
 * short scripts in a standard scope. Each test checks what a script can reach: an allowed class, a
 * refused class, and Java objects passed in whose own class is hidden.
 */
package com.fennorix.sandbox.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

// the script host's context: this wrap factory and this class filter
public class SandboxTest {
	private Context context;
	private Scriptable scope;

	@Before
	public void enter() {
		context = Context.enter();
		// -1 selects Rhino's interpreter, so no classes are generated for the scripts.
		context.setOptimizationLevel(-1);
		context.setWrapFactory(AccessWrapFactory.getInstance());
		context.setClassShutter(Policy.getClassFilter());
		scope = context.initStandardObjects();
	}

	@After
	public void exit() {
		// Context.exit pairs with the enter in @Before on the same thread.
		Context.exit();
	}

	private Object run(String source) {
		return context.evaluateString(scope, source, "test.js", 1, null);
	}

	@Test
	public void scriptUsesAllowedClassesButNotOthers() {
		// list.add(1) stores a number, and Context.toString turns the returned size into "2".
		assertEquals("2", Context.toString(run("var list = new java.util.ArrayList(); list.add('a'); list.add(1); list.size()")));
		try {
			// A refused class shows up as a RhinoException, which the empty catch accepts.
			run("java.lang.Runtime.getRuntime()");
			fail("java.lang.Runtime reached");
		}
		catch (RhinoException e) {
		}
	}

	@Test
	public void hiddenObjectIsSeenAsItsVisibleSuperclass() {
		ScriptableObject.putProperty(scope, "file", Context.javaToJS(new File("secret.txt"), scope));
		// delete is not reachable, so typeof gives "undefined", while toString still works.
		assertEquals("undefined", run("typeof file.delete"));
		assertEquals("secret.txt", Context.toString(run("file.toString()")));
	}

	@Test
	public void classLoaderIsSeenAsItsVisibleSuperclassWithoutASecurityManager() {
		ScriptableObject.putProperty(scope, "loader", Context.javaToJS(getClass().getClassLoader(), scope));
		assertEquals("undefined", run("typeof loader.loadClass"));
	}
}
