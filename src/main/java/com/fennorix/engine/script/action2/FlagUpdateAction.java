package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class FlagUpdateAction extends ScriptAction {

	private short sprite;
	private byte bit;
	private boolean visible;

	@Override
	public final byte execute(ActionContext context) {

		Actor actor = ((Actor) context).getLayer().getSprite(this.sprite);

		if (actor != null) {

			if (this.visible) {

				// The mask is 1 shifted left by bit, so bit 3 gives 8; Java uses only the low five
				// bits of the shift count, so a bit of 32 gives 1.
				actor.setFlag((1 << this.bit));

			} else {

				actor.clearFlag((1 << this.bit));

			}
		}

		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		this.sprite = in.readShort();
		this.bit = in.readByte();
		// Stream layout is short sprite, byte bit, boolean visible, where true sets the bit and
		// false clears it.
		this.visible = in.readBoolean();

	}

	@Override
	public String toString() {
		return super.toString();
	}

}
