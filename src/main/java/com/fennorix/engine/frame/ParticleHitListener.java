/*
 * Handles a hit on the owning particle: a flying particle (state 0) switches to hit state 1 and
 * fires its template's hit emitter, then the target's template property is shifted by the template
 * delta.
 */
package com.fennorix.engine.frame;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.StatListener;

/**
 * See <code>StatListener</code> for implementation details.
 */

final class ParticleHitListener implements StatListener {

	final Particle particle;

	ParticleHitListener(Particle particle) {
		this.particle = particle;
	}

	@Override
	public final void onHit(Actor attacker, Actor target) {
		if (particle.prevState == 0) {
			if (particle.state != 1) {
				// With template flag 8 the particle stays in state 0, so it keeps flying and fires
				// the hit emitter again on later hits.
				if (!particle.template.hasFlag(8)) {
					particle.state = 1;
				}
				particle.fire(particle.template.getHitEmitter());
			}
		}
		byte property = particle.template.getPropertyIndex();

		// Runs on every hit, whatever the particle's state.
		target.setPropertyClamped(property, target.values[property] + particle.template.getPropertyDelta(),
				true);
	}
}
