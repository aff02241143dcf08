package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class NoOpAction extends ScriptAction {

	@Override
	public final byte execute(ActionContext context) {
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		// Both shorts are read and discarded.
		in.readShort();
		in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
