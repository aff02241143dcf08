/*
 * Action that reads a short index and, when run, passes it to the game data's unloadModel, then
 * lets the page continue.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class SoundStopAction extends ScriptAction {

	private short soundIndex;

	@Override
	public final byte execute(ActionContext context) {
		gameData.unloadModel(this.soundIndex);
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		this.soundIndex = in.readShort();
	}
}
