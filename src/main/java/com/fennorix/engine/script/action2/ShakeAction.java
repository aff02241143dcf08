/*
 * Action that reads axis, amplitude and count as single bytes, starts that shake effect on the
 * acting actor's layer, then continues the page.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class ShakeAction extends ScriptAction {

	private byte axis;
	private byte amplitude;
	private byte count;

	@Override
	public final byte execute(ActionContext context) {
		((Actor) context).getLayer().setEffect(this.axis, this.amplitude, this.count);
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		// Each value is a signed byte, so it ranges from -128 to 127.
		this.axis = in.readByte();
		this.amplitude = in.readByte();
		this.count = in.readByte();
	}
}
