package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.sprite2.SpriteManager;

import java.io.DataInputStream;
import java.io.IOException;

public class RemoveItemAction extends ScriptAction {

	private short position;
	private short timeout;

	@Override
	public final byte execute(ActionContext context) {

		SpriteManager.getCurrentSprite().removeItem(this.position,
				this.timeout);

		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		// leading value is not used
		in.readShort();
		// After the skipped leading short come position and then timeout, six bytes in all.
		this.position = in.readShort();
		this.timeout = in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
