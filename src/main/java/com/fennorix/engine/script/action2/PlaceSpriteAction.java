package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class PlaceSpriteAction extends ScriptAction {

	private short spriteId;
	private byte mode;
	private short x;
	private short y;
	private byte direction;
	private boolean lock;

	/**
	 * The call takes x and y before mode, although the stream stores mode first.
	 */
	@Override
	public final byte execute(ActionContext context) {

		((Actor) context).getLayer().setSpriteMotion(this.spriteId,
				this.x, this.y, this.mode, this.direction,
				this.lock);
		
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		// Stream layout is short id, byte mode, short x, short y, byte direction, boolean lock,
		// nine bytes in all.
		this.spriteId = in.readShort();
		this.mode = in.readByte();
		this.x = in.readShort();
		this.y = in.readShort();
		this.direction = in.readByte();
		this.lock = in.readBoolean();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
