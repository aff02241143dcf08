package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.EffectPlayer;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class PlayAnimationAction extends ScriptAction {

	private short spriteId;
	private short animationId;

	@Override
	public final byte execute(ActionContext context) {
		
		// The position is read at execute time, so the animation starts where the sprite is now,
		// not where it was when the script was loaded.
		Actor actor = ((Actor) context).getLayer().getSprite(this.spriteId);

		((EffectPlayer) SystemFacade.getInstance().getHandler(3))
				.play(actor.getPosX(), actor.getPosY(), this.animationId);

		SystemFacade.getInstance().setScene(3);
		
		return 1;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		this.spriteId = in.readShort();
		this.animationId = in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
