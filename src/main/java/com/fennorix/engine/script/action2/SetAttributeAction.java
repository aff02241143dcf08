package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class SetAttributeAction extends ScriptAction {

	private short sprite;
	private byte attribute;
	private byte operation;
	private int operand;
	private int operand2;

	@Override
	public final byte execute(ActionContext context) {

		Actor actor = ((Actor) context).getLayer().getSprite(this.sprite);

		int value = actor.getStat(this.attribute);

		switch (this.operation) {
		case 0:
			value += this.operand;
			break;
		case 1:
			value = this.operand;
			break;
		case 2:
			// Example with operand 3 and operand2 6: the range size is 6 - 2 = 4, and random*4 + 3
			// truncates to 3, 4, 5 or 6; this inclusive range holds for non-negative bounds with
			// operand no greater than operand2.
			int num = this.operand2 - (this.operand - 1);
			int num2 = (int) (Math.random() * num + this.operand);
			value = num2;
			break;
		case 3:
			int num5 = this.operand2 - (this.operand - 1);
			int num6 = (int) (Math.random() * num5 + this.operand);
			value += num6;
			break;
		case 4:
			value -= this.operand;
			break;
		case 5:
			int num7 = this.operand2 - (this.operand - 1);
			int num8 = (int) (Math.random() * num7 + this.operand);
			value -= num8;
			break;
		default:
			break;
		}

		actor.setStat(this.attribute, value);

		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		this.sprite = in.readShort();
		this.attribute = in.readByte();
		this.operation = in.readByte();
		this.operand = in.readInt();
		this.operand2 = in.readInt();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
