package com.fennorix.engine.frame;

import com.fennorix.audio.DrawContext;
import com.fennorix.graphics.geometry.Rectangle;
import com.fennorix.engine.event.EngineAddin;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.path.PathLoader;
import com.fennorix.engine.sprite.FramePart;
import com.fennorix.engine.sprite.SpriteSet;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Sistema de partículas
 */
public class ParticleSystem extends EngineAddin {

	private PathLoader atlas;
	private SpriteSet stage;
	private ParticleEffect[] effects;
	/**
	 * This is the pool. Inactive particles are reused, and entries leave only through clearAll or
	 * pause.
	 */
	private ArrayList particles = new ArrayList();

	private int spawnLayer(ParticleLayer layer, Actor sprite, Actor target,
			int destX, int destY, byte group, short colorIndex, boolean creator,
			boolean relativeSpin) {
		// once the pool has no free particle, the rest are created new
		boolean createNew = false;
		ParticleTemplate[] templates = layer.getTemplates();
		for (int i = 0; i < templates.length; i++) {
			// grab a particle from the pool
			Particle particle = null;
			if (!createNew) {
				// The scan starts at index i, so template i never reuses entries before i.
				// Particles initialized in this call are active and are not picked again.
				for (int p = i; p < particles.size(); p++) {
					Particle candidate = (Particle) particles.get(p);
					if (!candidate.isActive()) {
						particle = candidate;
						break;
					}
				}
				// After one failed scan, every remaining template gets a new particle without
				// scanning.
				if (particle == null) {
					createNew = true;
				}
			}
			// none available -> create a new particle and assign to pool
			if (createNew) {
				particle = new Particle(stage);
				particles.add(particle);
			}

			// target becomes the aim target and creator becomes relativeAim.
			particle.init((short) destX, (short) destY, templates[i], sprite, target, group, colorIndex, creator,
					relativeSpin);
		}
		// The template count is returned whether particles were reused or created.
		return templates.length;
	}

	/**
	 * start a single particle or a group at the specified coordinates using the
	 * sprite as the target
	 */
	public final int spawn(int effectIndex, int layerIndex, int destX, int destY, Actor sprite,
			Actor target, byte actionBlend, short actionTile, boolean clearTarget,
			boolean focusTarget, boolean triggerFrame) {
		ParticleLayer layer = effects[effectIndex].getLayer(layerIndex);
		int spawned;

		if (triggerFrame) {
			// coordinates are used as given
			spawned = spawnLayer(layer, sprite, target, destX, destY, actionBlend, actionTile,
					clearTarget, focusTarget);
		} else {
			short startX;
			short startY;
			// Integer.MIN_VALUE in either coordinate selects the effect cell center; otherwise the
			// values are offsets from the sprite position. Sums are narrowed to short.
			if ((destX != Integer.MIN_VALUE) && (destY != Integer.MIN_VALUE)) {
				// relative to the sprite's coordinates
				startX = (short) (sprite.getPosX() + destX);
				startY = (short) (sprite.getPosY() + destY);
			} else {
				// launch from the center of the sprite's current effect cell
				FramePart part = sprite.getCurrentFrameData();
				if (!part.hasEffect()) {
					// No effect or an empty cell spawns nothing and returns 0.
					return 0;
				}
				Rectangle fBounds = sprite.getBoundsIn(part);
				if (fBounds.isEmpty()) {
					return 0;
				}
				// The cell center uses integer halves; for example, x 10 and width 21 give 20.
				startX = (short) (fBounds.x + (fBounds.width >> 1));
				startY = (short) ((fBounds.height >> 1) + fBounds.y);
			}
			spawned = spawnLayer(layer, sprite, target, startX, startY, actionBlend, actionTile,
					clearTarget, focusTarget);
		}
		return spawned;
	}

	/**
	 * loads the particle definitions and notifies listeners
	 */
	@Override
	public final void activate() {
		try {
			// The layout is an int count followed by that many effect records. On any exception
			// the trace is printed, effects may be null or partly filled, and listeners are
			// notified anyway.
			InputStream in = AssetLoader.open("scene/particle/particle.bin");
			DataInputStream datain = new DataInputStream(in);
			int count = datain.readInt();
			effects = new ParticleEffect[count];
			for (int i = 0; i < count; i++) {
				effects[i] = new ParticleEffect(this);
				effects[i].read(datain);
			}
			datain.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// notify object of my existence
		super.notifyListeners(this);
	}

	/**
	 * draws the active particles that lie inside the clip area
	 */
	public final void renderAll(DrawContext drawCtx, int offsetX, int offsetY, int clipX, int clipY, int clipWidth,
			int clipHeight) {
		Particle particle;
		int count = particles.size();
		for (int i = 0; i < count; i++) {
			particle = (Particle) particles.get(i);
			// Only the particle's position point is tested against the clip, not its drawn area.
			if (particle.isActive() && particle.hitTest(clipX, clipY, clipWidth, clipHeight)) {
				particle.render(drawCtx, offsetX, offsetY);
			}
		}
	}

	/**
	 * deactivate particles whose target sprite is the one specified
	 */
	public final void deactivateFor(Actor target, byte group) {
		Particle particle;
		int count;
		// Only particles whose target is this exact instance are affected. Groups 0 to 2 select
		// unlaunched, launched or all particles; other values do nothing.
		switch (group) {
			// deactivate particles that haven't launched yet
			case 0:
				count = particles.size();
				for (int i = 0; i < count; i++) {
					particle = (Particle) particles.get(i);
					if ((particle.getTarget() == target) && particle.isActive() && particle.isAlive()) {
						particle.reset(false);
					}
				}
				break;
			// deactivate particles that have already launched
			case 1:
				count = particles.size();
				for (int i = 0; i < count; i++) {
					particle = (Particle) particles.get(i);
					if ((particle.getTarget() == target) && particle.isActive() && !particle.isAlive()) {
						particle.reset(false);
					}
				}
				break;
			case 2:
				// deactivate all
				count = particles.size();
				for (int i = 0; i < count; i++) {
					particle = (Particle) particles.get(i);
					if ((particle.getTarget() == target) && particle.isActive()) {
						particle.reset(false);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * updates all active particles
	 */
	public final void updateAll(SpriteManager sprites) {
		Particle particle;
		// The count is taken once, so particles added by emitters during this pass are not updated
		// until the next call.
		int count = particles.size();
		for (int i = 0; i < count; i++) {
			particle = (Particle) particles.get(i);
			if (particle.isActive()) {
				particle.update(sprites, particles);
			}
		}
	}

	/**
	 * receives the sprite set and the path loader
	 */
	@Override
	public final void onEvent(Object source) {
		// Other event sources are ignored.
		if (source instanceof SpriteSet) {
			stage = (SpriteSet) source;
		} else if (source instanceof PathLoader) {
			atlas = (PathLoader) source;
		}
	}

	/**
	 * resets all active particles
	 */
	public final void resetAll() {
		int count = particles.size();
		for (int i = 0; i < count; i++) {
			Particle particle = (Particle) particles.get(i);
			if (particle.isActive()) {
				// The particle stays in the pool for reuse.
				particle.reset(false);
			}
		}
	}

	/**
	 * devuelve el arreglo de particulas
	 */
	public final ArrayList getParticles() {
		return particles;
	}

	/**
	 * remove all particles from the system
	 */
	public final void clearAll() {
		// Paused particles lose their sprite, so they are removed rather than kept for reuse.
		for (int i = 0; i < particles.size(); i++) {
			((Particle) particles.get(i)).pause();
		}
		particles.clear();
	}

	/**
	 * @return the path loader being used by the particle system
	 */
	public final PathLoader getAtlas() {
		return atlas;
	}

	/**
	 * deletes the object, removing all associated subelements
	 */
	@Override
	public final void pause() {
		// release the effect definitions
		for (int i = 0; i < effects.length; i++) {
			effects[i].pause();
			effects[i] = null;
		}
		effects = null;
		// release the particles
		for (int i = 0; i < particles.size(); i++) {
			((Particle) particles.get(i)).pause();
		}
		particles.clear();
		particles = null;
	}
}
