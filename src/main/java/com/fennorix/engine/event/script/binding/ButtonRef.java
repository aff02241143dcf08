/*
 * Adapts a script callback to the action-event handler: the constructor binds the host and a
 * function name without an owner, and each event hands its sender and event to onEvent.
 */
package com.fennorix.engine.event.script.binding;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.ui.control.ActionEvent;
import com.fennorix.ui.control.ActionEventHandler;

/**
 * 把按键事件交给脚本函数
 */
public final class ButtonRef extends ActionEventHandler {

	private final ScriptCallback callback;

	public ButtonRef(ScriptHost host, String name) {
		callback = new ScriptCallback(host, name);
	}

	@Override
	public final void handleActionEvent(Object sender, ActionEvent event) {
		callback.onEvent(sender, event);
	}

}
