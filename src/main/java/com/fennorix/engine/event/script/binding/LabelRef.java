/*
 * Adapts a script callback to the message handler: the constructor binds the host and a function
 * name, and each message hands its sender and message to onEvent.
 */
package com.fennorix.engine.event.script.binding;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.ui.control.Message;
import com.fennorix.ui.control.MessageHandler;

/**
 * 把控件消息交给脚本函数
 */
public final class LabelRef extends MessageHandler {

	private final ScriptCallback callback;

	public LabelRef(ScriptHost host, String name) {
		callback = new ScriptCallback(host, name);
	}

	@Override
	public final void handleMessage(Object sender, Message event) {
		callback.onEvent(sender, event);
	}

}
