package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class SetIntPropertyAction extends ScriptAction {
	
	private short sprite;
	private byte property;
	private byte operation;
	private int operand;
	private int operand2;

	@Override
	public final byte execute(ActionContext context) {
		
		Actor actor = ((Actor) context).getLayer().getSprite(this.sprite);

		// The property byte indexes values directly, so it must lie within the array's bounds.
		int num3 = actor.values[this.property];

		switch (this.operation) {
		case 0:
			num3 += this.operand;
			break;
		case 1:
			num3 = this.operand;
			break;
		case 2:
			int num = this.operand2 - (this.operand - 1);
			int num2 = (int) (Math.random() * num + this.operand);
			num3 = num2;
			break;
		case 3:
			int num5 = this.operand2 - (this.operand - 1);
			int num6 = (int) (Math.random() * num5 + this.operand);
			num3 += num6;
			break;
		case 4:
			num3 -= this.operand;
			break;
		case 5:
			int num7 = this.operand2 - (this.operand - 1);
			int num8 = (int) (Math.random() * num7 + this.operand);
			// Example for code 5: a value of 20 with bounds 1 and 4 draws 1, 2, 3 or 4, so the
			// result is 16 to 19.
			num3 -= num8;
			break;
		default:
			break;
		}

		actor.setProperty(this.property, num3);
		
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		this.sprite = in.readShort();
		this.property = in.readByte();
		this.operation = in.readByte();
		this.operand = in.readInt();
		this.operand2 = in.readInt();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
