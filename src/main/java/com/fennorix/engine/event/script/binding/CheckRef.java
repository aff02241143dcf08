/*
 * Adapts a script callback to the resize-message handler: the constructor binds the host and a
 * function name, and each resize message hands its sender and message to onEvent.
 */
package com.fennorix.engine.event.script.binding;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.ui.control.ResizeMessage;
import com.fennorix.ui.control.ResizeMessageHandler;

/**
 * 把尺寸消息交给脚本函数
 */
public final class CheckRef extends ResizeMessageHandler {

	private final ScriptCallback callback;

	public CheckRef(ScriptHost host, String name) {
		callback = new ScriptCallback(host, name);
	}

	@Override
	public final void handleResizeMessage(Object sender, ResizeMessage event) {
		callback.onEvent(sender, event);
	}

}
