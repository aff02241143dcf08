/*
 * Runs the main JavaScript asset in Rhino under a sandbox. activate creates the global scope and
 * notifies listeners. load evaluates main.js into that scope. bind exposes a Java object as a
 * global, loads the script if needed and calls its main function. invoke and invokeMethod call
 * script functions, converting Java arguments to JS and unwrapping results. Every entry point goes
 * through enter() and pairs it with Context.exit in a finally block. pause drops the scope and the
 * loaded flag, so activate must run again before any other call.
 */
package com.fennorix.engine.addin.script;

import com.fennorix.engine.event.EngineAddin;
import com.fennorix.platform.runtime.AssetLoader;
import com.fennorix.sandbox.access.AccessWrapFactory;
import com.fennorix.sandbox.access.Policy;
import com.fennorix.util.script.InvokeException;

import java.io.InputStreamReader;
import java.io.Reader;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * 脚本宿主: 在沙箱中用Rhino运行主脚本
 */
public final class ScriptHost extends EngineAddin {

	//主脚本文件
	public static final String SCRIPT_FILE = "main.js";
	
	//绑定完成后调用的脚本入口
	public static final String ENTRY_FUNCTION = "main";
	
	private Scriptable scope;
	
	private boolean loaded;

	/**
	 * Only the outermost enter on a thread configures the context: interpreted mode (optimization
	 * level -1, no generated bytecode), the sandbox wrap factory and the class filter. Nested
	 * enters reuse those settings.
	 */
	private static Context enter() {
		boolean outer = Context.getCurrentContext() == null;
		Context context = Context.enter();
		if (outer) {
			context.setOptimizationLevel(-1);
			context.setWrapFactory(AccessWrapFactory.getInstance());
			context.setClassShutter(Policy.getClassFilter());
		}
		return context;
	}

	@Override
	public final void activate() {
		Context context = enter();
		try {
			// The scope exists before listeners are notified, so a listener can call bind
			// immediately.
			scope = context.initStandardObjects();
		} finally {
			Context.exit();
		}
		notifyListeners(this);
	}

	/**
	 * 载入并执行主脚本
	 */
	public final void load() throws Exception {
		// The reader is opened before entering and closed in the finally block. If evaluation
		// throws, loaded stays false and the next bind tries loading again.
		Reader reader = new InputStreamReader(AssetLoader.openStream(SCRIPT_FILE), "UTF-8");
		Context context = enter();
		try {
			context.evaluateReader(scope, reader, SCRIPT_FILE, 1, null);
			loaded = true;
		} finally {
			Context.exit();
			reader.close();
		}
	}

	/**
	 * 把对象以name暴露给脚本, 然后启动脚本入口
	 */
	public final void bind(String name, Object value) throws Exception {
		Context context = enter();
		try {
			ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope));
		} finally {
			Context.exit();
		}
		// The value is bound before the first load, so main.js top-level code can already see the
		// name. Each bind calls main again.
		if (!loaded) {
			load();
		}
		invoke(ENTRY_FUNCTION);
	}

	/**
	 * 调用脚本的全局函数
	 */
	public final Object invoke(String name, Object... args) throws InvokeException {
		return invokeMethod(null, name, args);
	}

	/**
	 * 调用owner(脚本对象或Java对象)的方法, owner为null时调用全局函数
	 */
	public final Object invokeMethod(Object owner, String name, Object... args) throws InvokeException {
		Context context = enter();
		try {
			// A Java owner is wrapped so its methods can be looked up like script properties.
			Scriptable target = owner == null ? scope : Context.toObject(owner, scope);
			Object function = ScriptableObject.getProperty(target, name);
			// A missing or non-function property raises InvokeException carrying the name.
			if (!(function instanceof Function)) {
				throw new InvokeException(name);
			}
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				values[i] = Context.javaToJS(args[i], scope);
			}
			// Calls the function with target as this and the global scope as its scope.
			Object result = ((Function) function).call(context, scope, target, values);
			// A wrapped Java object comes back as the original object and undefined becomes null;
			// other script values are returned as Rhino gives them.
			if (result instanceof Wrapper) {
				return ((Wrapper) result).unwrap();
			}
			return result instanceof Undefined ? null : result;
		} finally {
			Context.exit();
		}
	}

	@Override
	public final void onEvent(Object event) {
	}

	@Override
	public final void pause() {
		scope = null;
		loaded = false;
	}

}
