package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class SwitchSceneAction extends ScriptAction {

	private short locationIndex;
	private short x, y;
	private byte direction;
	private short effect;

	@Override
	public final byte execute(ActionContext context) {

		// Any exception from the load is printed and swallowed, so the action returns 2 even after
		// a failed load.
		try {
			SystemFacade.getInstance().switchSceneLoad(this.locationIndex,
					this.x, this.y, this.direction, this.effect);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 2;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		// Stream layout is short location, short x, short y, byte direction, short effect.
		this.locationIndex = in.readShort();
		this.x = in.readShort();
		this.y = in.readShort();
		this.direction = in.readByte();
		this.effect = in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
