package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class PlaySoundAction extends ScriptAction {

	private short soundIndex;

	
	@Override
	public final byte execute(ActionContext context) {
		
		// The model is fetched each time the action runs rather than cached at read time.
		gameData.getModel(this.soundIndex, 1).start();
		
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		this.soundIndex = in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
