/*
 * Wraps one call action: reading and running are passed on to it, and release pauses and drops it.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.script.action.ScriptCallAction;

import java.io.DataInputStream;
import java.io.IOException;

/** Calls a script function, as ScriptCallAction does for the AI. */
public class CustomScriptAction extends ScriptAction {

	private ScriptCallAction call = new ScriptCallAction();

	@Override
	public final byte execute(ActionContext context) {
		// The wrapped call's own outcome is not used; this action always returns 0, so the page
		// continues.
		this.call.execute((Actor) context);
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		this.call.read(in);
	}

	@Override
	public final void release() {
		// After release the field is null, so this action cannot run again.
		this.call.pause();
		this.call = null;
	}
}
