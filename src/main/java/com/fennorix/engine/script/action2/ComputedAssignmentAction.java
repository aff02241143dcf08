package com.fennorix.engine.script.action2;

import com.fennorix.events.MathUtil;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class ComputedAssignmentAction extends ScriptAction {

	private short targetSprite;
	private byte targetType;
	private short targetSlot;
	private byte calc;
	private short firstVal_Base;
	private byte firstVal_Type;
	private short firstVal_Val;
	private byte operation;
	private short secondVal_Base;
	private byte secondVal_Type;
	private short secondVal_Val;

	@Override
	public final byte execute(ActionContext context) {

		// The context must be an Actor, otherwise this cast throws ClassCastException.
		SpriteManager layer = ((Actor) context).getLayer();

		int val1 = ScriptCondition.resolveStat(layer, this.firstVal_Base, this.firstVal_Type,
				this.firstVal_Val);

		int val2 = ScriptCondition.resolveStat(layer, this.secondVal_Base, this.secondVal_Type,
				this.secondVal_Val);

		int result = MathUtil.applyOp(val1, this.operation, val2);

		// Target types 3 and 4 pass a null sprite and skip the lookup; every other type first
		// fetches targetSprite from the layer.
		if ((this.targetType == 3) || (this.targetType == 4)) {
			apply(null, this.targetType, this.targetSlot, result,
					this.calc);
		} else {
			Actor sprite = layer.getSprite(this.targetSprite);

			apply(sprite, this.targetType, this.targetSlot, result,
					this.calc);
		}
		
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		// The field order defines the binary layout, 17 bytes in all: target (short, byte, short),
		// calc byte, first operand (short, byte, short), operation byte, then second operand
		// (short, byte, short).
		this.targetSprite = in.readShort();
		this.targetType = in.readByte();
		this.targetSlot = in.readShort();
		this.calc = in.readByte();

		this.firstVal_Base = in.readShort();
		this.firstVal_Type = in.readByte();
		this.firstVal_Val = in.readShort();

		this.operation = in.readByte();

		this.secondVal_Base = in.readShort();
		this.secondVal_Type = in.readByte();
		this.secondVal_Val = in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
