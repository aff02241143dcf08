/*
 * Adapts a script callback to the UI's mouse-event handler: the constructor binds the host, an
 * owner object and a function name, and each event hands its sender and event to the callback's
 * onEvent.
 */
package com.fennorix.engine.event.script.binding;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.ui.control.MouseEvent;
import com.fennorix.ui.control.MouseEventHandler;

/**
 * 把触屏事件交给脚本函数(或脚本对象的方法)
 */
public final class BindingRef extends MouseEventHandler {

	private final ScriptCallback callback;

	public BindingRef(ScriptHost host, Object owner, String name) {
		callback = new ScriptCallback(host, owner, name);
	}

	@Override
	public final void handleMouseEvent(Object sender, MouseEvent event) {
		callback.onEvent(sender, event);
	}

}
