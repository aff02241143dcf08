/*
 * Adapts a script callback to the control-message handler: the constructor binds the host and a
 * function name, and each control message hands its sender and message to the callback's onEvent.
 */
package com.fennorix.engine.event.script.binding;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.ui.control.ControlMessage;
import com.fennorix.ui.control.ControlMessageHandler;

/**
 * 把子控件消息交给脚本函数
 */
public final class SliderRef extends ControlMessageHandler {

	private final ScriptCallback callback;

	public SliderRef(ScriptHost host, String name) {
		callback = new ScriptCallback(host, name);
	}

	@Override
	public final void handleControlMessage(Object sender, ControlMessage event) {
		callback.onEvent(sender, event);
	}

}
