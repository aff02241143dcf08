package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.DialogScreen;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.ui.Form;
import com.fennorix.engine.ui.UIAddin;

import java.io.DataInputStream;
import java.io.IOException;

public class ShowDialogAction extends ScriptAction {

	private byte mode;
	private short dialog;

	@Override
	public final byte execute(ActionContext context) {

		int result = 2;

		// The resource name is the number plus ".u", so dialog 12 loads "12.u".
		Form form = UIAddin.getInstance().createDialog(
				this.dialog + ".u");

		// The form is shown in every mode, before the mode is checked.
		form.showDialog();

		SystemFacade facade = SystemFacade.getInstance();

		switch (this.mode) {
		// Mode 0 passes the form to the dialog screen at slot 8, switches to scene 8 and returns
		// 1. Modes 1 and 2 hide or close the game form and keep the initial 2. Any other mode
		// returns 0.
		case 0:
			((DialogScreen) SystemFacade.getInstance().getHandler(8))
					.show(form);

			SystemFacade.getInstance().setScene(8);

			result = 1;

			break;
		case 1:
			facade.getGameForm().hide();
			break;
		case 2:
			facade.getGameForm().close();
			break;
		default:
			result = 0;
			break;
		}

		return (byte) result;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		this.mode = in.readByte();
		this.dialog = in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
