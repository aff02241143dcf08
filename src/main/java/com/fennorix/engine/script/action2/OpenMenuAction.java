package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.MenuScreen;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class OpenMenuAction extends ScriptAction {

	private short menuId;
	private short position;

	@Override
	public final byte execute(ActionContext context) {
		((MenuScreen) SystemFacade.getInstance().getHandler(11))
				.open(this);

		SystemFacade.getInstance().setScene(11);
		
		return 1;
	}

	public final short getPosition() {
		return position;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		// Stream layout is two shorts, menu id first, then position.
		this.menuId = in.readShort();
		this.position = in.readShort();
	}

	public final short getMenuId() {
		return menuId;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
}
