package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.sprite2.SpriteManager;

import java.io.DataInputStream;
import java.io.IOException;

public class UpdateItemAction extends ScriptAction {

	private short actionIndex;
	private short itemIndex;

	@Override
	public final byte execute(ActionContext context) {
		SpriteManager.getCurrentSprite().updateItem(this.actionIndex, this.itemIndex);
		
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		// leading value is not used
		in.readShort();
		// After the skipped leading short come two shorts, action index then item index, six bytes
		// in all.
		this.actionIndex = in.readShort();
		this.itemIndex = in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
