package com.fennorix.engine.script.action2;

import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.game.sprite.scene.view.Viewport;
import com.fennorix.engine.game.sprite.scene.view.ViewportManager;

import java.io.DataInputStream;
import java.io.IOException;

public class SetViewportAction extends ScriptAction {

	private short layer;
	private short x;
	private short y;
	private short width;
	private short height;
	private short alpha;
	private short cameraX;
	private short cameraY;

	@Override
	public final byte execute(ActionContext context) {

		// The camera fields are static, so one value is shared by every Viewport; they are written
		// before setViewport runs.
		Viewport.cameraX = this.cameraX;
		Viewport.cameraY = this.cameraY;
		ViewportManager.getInstance().setViewport(this.layer, this.x, this.y,
				this.width, this.height, this.alpha);

		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		// Eight shorts, sixteen bytes, in the order layer, x, y, width, height, alpha, camera x,
		// camera y.
		this.layer = in.readShort();
		this.x = in.readShort();
		this.y = in.readShort();
		this.width = in.readShort();
		this.height = in.readShort();
		this.alpha = in.readShort();
		this.cameraX = in.readShort();
		this.cameraY = in.readShort();
	}
}
