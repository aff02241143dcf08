/*
 * Action that starts an actor action whose number is either read directly or looked up in the
 * actor's custom values.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class StartJumpAction extends ScriptAction {

	private boolean useRef;
	private int valueIndex;

	@Override
	public final byte execute(ActionContext context) {
		Actor actor = (Actor) context;
		// With useRef true and valueIndex 3, the number started is customValues[3]; with useRef
		// false it is 3 itself.
		actor.startAction(this.useRef ? actor.customValues[this.valueIndex] : this.valueIndex);
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		this.useRef = in.readBoolean();
		this.valueIndex = in.readInt();
	}
}
