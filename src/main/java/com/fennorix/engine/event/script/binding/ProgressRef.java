/*
 * Adapts a script callback to the simple-message handler: the constructor binds the host and a
 * function name, and each simple message hands its sender and message to the callback's onEvent.
 */
package com.fennorix.engine.event.script.binding;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.ui.control.SimpleMessage;
import com.fennorix.ui.control.SimpleMessageHandler;

/**
 * 把简单消息交给脚本函数
 */
public final class ProgressRef extends SimpleMessageHandler {

	private final ScriptCallback callback;

	public ProgressRef(ScriptHost host, String name) {
		callback = new ScriptCallback(host, name);
	}

	@Override
	public final void handleSimpleMessage(Object sender, SimpleMessage event) {
		callback.onEvent(sender, event);
	}

}
