package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class SetPlayerStateAction extends ScriptAction {

	private short spriteId;
	private byte layer;
	private short velocity;
	private short frame;
	private byte direction;
	private boolean animate;

	@Override
	public final byte execute(ActionContext context) {

		((Actor) context).getLayer().setSpriteMotion(this.spriteId,
				this.velocity, this.frame, this.layer, this.direction,
				this.animate);
		
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		this.spriteId = in.readShort();
		this.layer = in.readByte();
		this.velocity = in.readShort();
		this.frame = in.readShort();
		this.direction = in.readByte();
		this.animate = in.readBoolean();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
