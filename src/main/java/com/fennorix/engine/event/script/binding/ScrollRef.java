/*
 * Adapts a script callback to the mouse-event observer: the constructor binds the host and a
 * function name, and each observed event hands its sender and event to onEvent.
 */
package com.fennorix.engine.event.script.binding;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.ui.control.MouseEvent;
import com.fennorix.ui.control.MouseEventObserver;

/**
 * 把滑动的触屏事件交给脚本函数
 */
public final class ScrollRef extends MouseEventObserver {

	private final ScriptCallback callback;

	public ScrollRef(ScriptHost host, String name) {
		callback = new ScriptCallback(host, name);
	}

	@Override
	public final void observeMouseEvent(Object sender, MouseEvent event) {
		callback.onEvent(sender, event);
	}

}
