package com.fennorix.engine.frame;

import com.fennorix.core.Pausable;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Capa de Emisores de particulas Define la informacion necesaria para crear
 * sprites de particulas
 */
public final class ParticleLayer implements Pausable, Disposable {

	private ParticleTemplate[] templates;
	private ParticleSystem system;

	public ParticleLayer(ParticleSystem system) {
		this.system = system;
	}

	@Override
	public final void read(DataInputStream in) throws IOException {
		// create defs
		short count = in.readShort();
		// The count is read as a signed short, followed by that many template records in sequence.
		templates = new ParticleTemplate[count];
		for (int i = 0; i < count; i++) {
			templates[i] = new ParticleTemplate(system);
			templates[i].read(in);
		}
	}

	/**
	 * @return Returns the particle definitions.
	 */
	public final ParticleTemplate[] getTemplates() {
		return templates;
	}

	/**
	 * clean up particle layer resources
	 */
	@Override
	public final void pause() {
		// Afterwards templates is null, and getTemplates returns null.
		for (int i = 0; i < templates.length; i++) {
			templates[i].pause();
			templates[i] = null;
		}
		templates = null;
	}
}
