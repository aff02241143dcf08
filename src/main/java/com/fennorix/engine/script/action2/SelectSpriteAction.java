/*
 * Action that reads a sprite index as a short and, when run, selects that sprite on the acting
 * actor's layer, then continues.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class SelectSpriteAction extends ScriptAction {

	private short sprite;

	@Override
	public final byte execute(ActionContext context) {
		((Actor) context).getLayer().selectSprite(this.sprite);
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		this.sprite = in.readShort();
	}
}
