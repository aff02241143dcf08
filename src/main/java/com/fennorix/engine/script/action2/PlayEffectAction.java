package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.EffectPlayer;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class PlayEffectAction extends ScriptAction {

	private short animationId;
	private short frameIndex;
	private short loops;

	@Override
	public final byte execute(ActionContext context) {

		((EffectPlayer) SystemFacade.getInstance().getHandler(3))
				.playEffect(this.animationId, this.frameIndex, this.loops);

		SystemFacade.getInstance().setScene(3);
		
		return 1;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		// Three shorts in the order animation, frame, loops.
		this.animationId = in.readShort();
		this.frameIndex = in.readShort();
		this.loops = in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
