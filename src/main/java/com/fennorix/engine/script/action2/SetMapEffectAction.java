package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.MapEffectPlayer;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public class SetMapEffectAction extends ScriptAction {

	private byte effectId;
	private short duration;
	private short speed;

	@Override
	public final byte execute(ActionContext context) {

		// The context must be an Actor; only its layer is passed on to the effect player.
		SpriteManager scene = ((Actor) context).getLayer();

		((MapEffectPlayer) SystemFacade.getInstance().getHandler(4))
				.play(scene, this.effectId, this.duration, this.speed);

		SystemFacade.getInstance().setScene(4);
		
		return 1;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		// Stream layout is byte effect, short duration, short speed, five bytes in all.
		this.effectId = in.readByte();
		this.duration = in.readShort();
		this.speed = in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
