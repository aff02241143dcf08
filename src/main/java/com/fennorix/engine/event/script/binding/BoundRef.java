/*
 * Adapts a script callback to the paint handler: the constructor binds the host, an owner object
 * and a function name, and each paint hands its sender and context to the callback's onEvent.
 */
package com.fennorix.engine.event.script.binding;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.ui.control.PaintContext;
import com.fennorix.ui.control.PaintContextHandler;

/**
 * 把绘制事件交给脚本函数(或脚本对象的方法)
 */
public final class BoundRef extends PaintContextHandler {

	private final ScriptCallback callback;

	public BoundRef(ScriptHost host, Object owner, String name) {
		callback = new ScriptCallback(host, owner, name);
	}

	@Override
	public final void handlePaint(Object sender, PaintContext event) {
		callback.onEvent(sender, event);
	}

}
