package com.fennorix.engine.script.action2;

import com.fennorix.events.MathUtil;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class MoveSpriteAction extends ScriptAction {

	private short row;
	private byte useTable;
	private short tileIndex;
	private byte baseDirection;
	private short firstVal_Base;
	private byte firstVal_Type;
	private short firstVal_Val;
	private byte operation;
	private short secondVal_Base;
	private byte secondVal_Type;
	private short secondVal_Val;

	@Override
	public final byte execute(ActionContext context) {

		SpriteManager layer = ((Actor) context).getLayer();

		int val1 = ScriptCondition.resolveStat(layer, this.firstVal_Base, this.firstVal_Type,
				this.firstVal_Val);

		int val2 = ScriptCondition.resolveStat(layer, this.secondVal_Base, this.secondVal_Type,
				this.secondVal_Val);

		int starty = MathUtil.applyOp(val1, this.operation, val2);

		if ((this.useTable == 3) || (this.useTable == 4)) {
			moveSprite(null, this.useTable, this.tileIndex, starty,
					this.baseDirection);
		} else {
			Actor sprite = layer.getSprite(this.row);

			moveSprite(sprite, this.useTable, this.tileIndex, starty,
					this.baseDirection);
		}
		
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		this.row = in.readShort();
		this.useTable = in.readByte();
		this.tileIndex = in.readShort();
		this.baseDirection = in.readByte();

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
