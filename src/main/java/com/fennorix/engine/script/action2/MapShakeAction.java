package com.fennorix.engine.script.action2;

import com.fennorix.engine.map.TileMap;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptAction;

import java.io.DataInputStream;
import java.io.IOException;

public class MapShakeAction extends ScriptAction {

	private short framesCount;
	private short timePeriod;
	private short decay;
	private short interval;
	/**
	 * Holds -1 until read replaces it with the first byte of the stream.
	 */
	private byte type = -1;

	@Override
	public final byte execute(ActionContext context) {

		// These are static calls on TileMap, not calls on a map instance, so they do not depend on
		// the context.
		TileMap.setShakeMode(this.type);

		TileMap.setShakeTime(this.framesCount);
		TileMap.setShakePeriod(this.timePeriod);
		TileMap.setShakeDecay(this.decay);
		TileMap.setShakeInterval(this.interval);

		return 0;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		// Stream layout is one mode byte, then four shorts for frames, period, decay and interval;
		// this order differs from the field declaration order.
		this.type = in.readByte();
		this.framesCount = in.readShort();
		this.timePeriod = in.readShort();
		this.decay = in.readShort();
		this.interval = in.readShort();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
