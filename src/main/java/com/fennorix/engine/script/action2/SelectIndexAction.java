package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.SceneIndex;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class SelectIndexAction extends ScriptAction {

	private int paletteIndex;

	@Override
	public final byte execute(ActionContext context) {

		((SceneIndex) SystemFacade.getInstance().getHandler(7))
				.select(this.paletteIndex);

		SystemFacade.getInstance().setScene(7);
		
		return 1;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		// Unlike most ids in these actions, the index is a full four-byte int, not a short.
		this.paletteIndex = in.readInt();

	}

	@Override
	public String toString() {
		return super.toString();
	}
}
