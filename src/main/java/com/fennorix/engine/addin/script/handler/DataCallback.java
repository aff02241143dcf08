/*
 * Consumer that passes each received object to the named script function as its only argument.
 */
package com.fennorix.engine.addin.script.handler;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.task.Consumer;

/**
 * 把收到的数据交给脚本函数
 */
public final class DataCallback extends ScriptCallback implements Consumer {

	public DataCallback(ScriptHost host, String name) {
		super(host, name);
	}

	@Override
	public final void accept(Object data) {
		onEvent(data);
	}

}
