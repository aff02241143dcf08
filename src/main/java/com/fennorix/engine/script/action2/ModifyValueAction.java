package com.fennorix.engine.script.action2;

import com.fennorix.engine.gamedata.Task;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class ModifyValueAction extends ScriptAction {

	private short slot;
	private byte operation, operand;

	@Override
	public final byte execute(ActionContext context) {

		Task task = (Task) gameData.getTasks()[slot];

		switch (operation) {
		case 0:
			// The sum is cast to short, so it wraps: 32767 plus 1 becomes -32768.
			task.setValue((short) (task.getValue() + operand));
			break;
		case 1:
			task.setValue(operand);
			break;
		default:
			break;
		}
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		this.slot = in.readShort();
		this.operation = in.readByte();
		// The operand is a single signed byte, so it ranges from -128 to 127.
		this.operand = in.readByte();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
