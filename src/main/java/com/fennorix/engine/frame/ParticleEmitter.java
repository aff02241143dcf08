package com.fennorix.engine.frame;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;

/**
 * Emisor de partículas - Define el efecto que produce el frame de animación
 */
public final class ParticleEmitter implements Disposable {

	private short effectIndex, layerIndex;
	private ParticleSystem system;
	private short flags, parentId;

	public ParticleEmitter(ParticleSystem system) {
		this.system = system;
	}

	/**
	 * The mask stops sign extension of the short from setting bits above 16.
	 */
	private boolean hasFlag(int flag) {
		return (((flags & 0xFFFF) | 0) & flag) != 0;
	}

	/**
	 * spawns the particles of this emitter, aimed at the sprite whose stat 10
	 * matches the parent id (if any)
	 */
	public final void emit(Actor sprite, int posX,
			int posY, byte group, short colorIndex) {

		Actor parentSprite = null;
		// -1 means no parent. The first sprite in the layer whose stat 10 equals the id is used;
		// if none matches, parentSprite stays null.
		if (parentId != -1) {
			short spriteId = parentId;
			Iterator e = sprite.getLayer()
					.getSpriteList().iterator();
			while (e.hasNext()) {
				Actor s = (Actor) e.next();
				if (s.stats[10] == spriteId) {
					parentSprite = s;
					break;
				}
			}
		}
		// The final true makes spawn use the coordinates exactly as given.
		system.spawn(effectIndex, layerIndex, posX, posY,
				sprite, parentSprite, group, colorIndex,
				hasFlag(1), hasFlag(2), true);
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		// Four big-endian 16-bit fields are read in a fixed order.
		flags = in.readShort();
		effectIndex = in.readShort();
		layerIndex = in.readShort();
		// The file stores ids one-based, so 0 becomes -1, meaning no parent.
		parentId = (short) (in.readShort() - 1);
	}
}
