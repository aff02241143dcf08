/*
 * Action that sets the viewport of the acting actor's layer to a rectangle read as four shorts,
 * then lets the page go on.
 */
package com.fennorix.engine.script.action2;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.graphics.geometry.Rectangle;

import java.io.DataInputStream;
import java.io.IOException;

public class CameraAction extends ScriptAction {

	private short x;
	private short y;
	private short width;
	private short height;

	@Override
	public final byte execute(ActionContext context) {
		((Actor) context).getLayer().setViewport(
				new Rectangle(this.x, this.y, this.width, this.height));
		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		// The stream must hold x, y, width and height in exactly this order.
		this.x = in.readShort();
		this.y = in.readShort();
		this.width = in.readShort();
		this.height = in.readShort();
	}
}
