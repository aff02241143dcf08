package com.fennorix.engine.script.action2;

import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

public final class FrameEntry implements Disposable {

	public short spriteId;
	public byte frameIndex;
	public byte columnIndex;
	public short x;
	public byte y;
	public byte visible;
	public short velocity;

	/**
	 * Back-reference to the list action that created this entry; it is set once in the
	 * constructor.
	 */
	final ShowSpriteListAction owner;

	public FrameEntry(ShowSpriteListAction owner) {
		this.owner = owner;
	}

	/**
	 * Reads 10 bytes in this order: short id, byte frame, byte column, short x, byte y, byte
	 * visible, short velocity.
	 */
	@Override
	public final void read(DataInputStream in) throws IOException {
		this.spriteId = in.readShort();
		this.frameIndex = in.readByte();
		this.columnIndex = in.readByte();
		this.x = in.readShort();
		this.y = in.readByte();
		this.visible = in.readByte();
		this.velocity = in.readShort();
	}

}
