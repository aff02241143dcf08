package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.SpriteList;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class ShowSpriteListAction extends ScriptAction {

	private FrameEntry[] entries;

	@Override
	public final byte execute(ActionContext context) {

		((SpriteList) SystemFacade.getInstance().getHandler(6))
				.show(this.entries);

		SystemFacade.getInstance().setScene(6);
		
		return 1;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		// The count is a signed short: zero gives an empty array, and a negative count makes the
		// array allocation throw.
		int count = in.readShort();

		this.entries = new FrameEntry[count];

		for (int i = 0; i < count; i++) {
			this.entries[i] = new FrameEntry(this);
			this.entries[i].read(in);
		}
	}

	@Override
	public final void release() {

		super.release();

		// Each slot is nulled before the array is dropped; release needs read to have run first,
		// because entries is null until then.
		for (int i = 0; i < this.entries.length; i++) {
			this.entries[i] = null;
		}
		this.entries = null;

	}

	@Override
	public String toString() {
		return super.toString();
	}
}
