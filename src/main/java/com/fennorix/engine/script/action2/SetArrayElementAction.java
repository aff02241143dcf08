package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class SetArrayElementAction extends ScriptAction {

	private short row;
	private short column;
	private byte operation;
	private int value;

	@Override
	public final byte execute(ActionContext context) {

		Actor actor = ((Actor) context).getLayer().getSprite(this.row);

		switch (this.operation) {
		case 0:
			// Operation 0 adds, so an element of 5 with value 3 becomes 8; operation 1 overwrites;
			// any other code leaves the array unchanged.
			actor.customValues[this.column] += this.value;
			break;
		case 1:
			actor.customValues[this.column] = this.value;
			break;
		default:
			break;
		}

		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		this.row = in.readShort();
		this.column = in.readShort();
		this.operation = in.readByte();
		// value is a four-byte int, read after the two shorts and the operation byte.
		this.value = in.readInt();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
