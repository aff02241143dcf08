/*
 * A script callback that is also a Runnable: run invokes the named script function with no
 * arguments, matches compares a given name with the callback's own, and the public done flag is
 * not touched here.
 */
package com.fennorix.engine.event.script.binding;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;

/**
 * 每帧调用一次的脚本函数
 */
public final class MainloopRunnable extends ScriptCallback implements Runnable {

	public boolean done;

	public MainloopRunnable(ScriptHost host, String name) {
		super(host, name);
	}

	public final boolean matches(String name) {
		return name.equals(getName());
	}

	@Override
	public final void run() {
		onEvent();
	}

}
