package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.EffectAnimator;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class MoveEffectAction extends ScriptAction {

	private short spriteId;
	private short xOffset;
	private short yOffset;
	private byte currentFrame;
	private byte iterations;
	private byte velocity;
	private short objectId;

	@Override
	public final byte execute(ActionContext context) {

		Actor actor = ((Actor) context).getLayer().getSprite(this.spriteId);

		// Example: a sprite at (100, 40) with offsets (8, -16) starts the effect at (108, 24).
		int poxX = actor.getPosX();
		int posY = actor.getPosY();

		((EffectAnimator) SystemFacade.getInstance().getHandler(5))
				.animate(poxX + this.xOffset, posY
				+ this.yOffset, this.iterations, this.velocity, this.objectId,
				this.currentFrame);

		SystemFacade.getInstance().setScene(5);
		
		return 1;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		this.spriteId = in.readShort();
		this.xOffset = in.readShort();
		this.yOffset = in.readShort();
		// currentFrame is read before iterations and velocity, but it is passed last to animate.
		this.currentFrame = in.readByte();
		this.iterations = in.readByte();
		this.velocity = in.readByte();
		this.objectId = in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
