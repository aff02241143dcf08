/*
 * Adapts a script callback to the list-item handler: the constructor binds the host and a function
 * name, and each list-item event hands its sender and item holder to onEvent.
 */
package com.fennorix.engine.event.script.binding;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.ui.control.ListItemHolder;
import com.fennorix.ui.control.ListItemHandler;

/**
 * 把列表项事件交给脚本函数
 */
public final class GroupRef extends ListItemHandler {

	private final ScriptCallback callback;

	public GroupRef(ScriptHost host, String name) {
		callback = new ScriptCallback(host, name);
	}

	@Override
	public final void handleListItem(Object sender, ListItemHolder event) {
		callback.onEvent(sender, event);
	}

}
