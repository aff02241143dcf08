package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class ReportStatisticAction extends ScriptAction {

	private String text;
	private int value;

	@Override
	public final byte execute(ActionContext context) {

		SystemFacade.getInstance().statisticalData(this.text, String.valueOf(this.value));
		
		return 0;
	}

	
	@Override
	public final void read(DataInputStream in) throws IOException {
		// The label is a modified UTF-8 string with a two-byte length prefix, followed by a
		// four-byte int.
		this.text = in.readUTF();
		this.value = in.readInt();
	}
	
	@Override
	public String toString() {
		return super.toString();
	}

}
