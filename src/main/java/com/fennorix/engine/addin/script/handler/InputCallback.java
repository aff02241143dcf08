/*
 * StatusListener that calls the named script function with the ok flag boxed as a Boolean and the
 * message.
 */
package com.fennorix.engine.addin.script.handler;

import com.fennorix.audio.StatusListener;
import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;

/**
 * 把输入框的结果交给脚本函数
 */
public final class InputCallback extends ScriptCallback implements StatusListener {

	public InputCallback(ScriptHost host, String name) {
		super(host, name);
	}

	@Override
	public final void onStatus(boolean ok, String message) {
		onEvent(Boolean.valueOf(ok), message);
	}

}
