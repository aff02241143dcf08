/*
 * Script action that, when executed, calls clear on the shared viewport manager and returns 0;
 * read takes nothing from the stream.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.game.sprite.scene.view.ViewportManager;

import java.io.DataInputStream;

public class ClearScreenAction extends ScriptAction {

	@Override
	public final byte execute(ActionContext context) {
		ViewportManager.getInstance().clear();

		return 0;
	}


	@Override
	public final void read(DataInputStream in) {
	}

}
