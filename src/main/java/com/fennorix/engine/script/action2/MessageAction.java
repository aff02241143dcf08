package com.fennorix.engine.script.action2;

import com.fennorix.engine.core.MessageBox;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class MessageAction extends ScriptAction {

	private short spriteId;
	private int delay;
	private byte mode;
	private byte layer;
	private short posX;
	private short posY;
	private short width;
	private String text;
	private boolean visible;
	private boolean looping;
	private short duration;

	@Override
	public final byte execute(ActionContext context) {

		((MessageBox) SystemFacade.getInstance().getHandler(9))
				.show(this);

		SystemFacade.getInstance().setScene(9);

		// Returns 1 after handing control to the message scene, unlike the actions here that only
		// change state and return 0.
		return 1;
	}

	public final short getSpriteId() {
		return this.spriteId;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {

		this.spriteId = in.readShort();
		this.delay = in.readInt();
		this.mode = in.readByte();
		this.layer = in.readByte();
		// In the stream, visible comes before position and size, not in field order; looping and
		// duration follow the text id.
		this.visible = in.readBoolean();
		this.posX = in.readShort();
		this.posY = in.readShort();
		this.width = in.readShort();
		// Only the numeric text id is stored in the stream; the string is looked up once below, at
		// load time, and cached in text.
		int textId = in.readInt();
		this.looping = in.readBoolean();
		this.duration = in.readShort();

		this.text = SystemFacade.getInstance().getText(textId);
	}

	public final int getDelay() {
		return this.delay;
	}

	public final byte getMode() {
		return this.mode;
	}

	public final byte getLayer() {
		return this.layer;
	}

	public final short getPosX() {
		return this.posX;
	}

	public final short getPosY() {
		return this.posY;
	}

	public final short getWidth() {
		return this.width;
	}

	public final String getText() {
		return this.text;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final boolean isLooping() {
		return this.looping;
	}

	public final short getDuration() {
		return this.duration;
	}

	@Override
	public final void release() {
		super.release();
		// The cached string is cleared after the base release, so getText returns null from then
		// on.
		this.text = null;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
