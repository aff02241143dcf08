package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class FocusSpriteAction extends ScriptAction {

	private short spriteId;

	@Override
	public final byte execute(ActionContext context) {
		// The context must be an Actor, otherwise this cast throws.
		Actor actor = ((Actor) context);
		SpriteManager sceneSprite = actor.getLayer();
		sceneSprite.setSelectedIndex(this.spriteId);
		
		return 0;
	}


	@Override
	public final void read(DataInputStream in) throws IOException {
		this.spriteId = in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
