package com.fennorix.platform.postprocess;

/**
 * Stand-in for the screen-effect library's effect base (bitfire post-processing's PostProcessorEffect):
 * keeps whether the effect is on.
 */
public abstract class PostProcessorEffect {
	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Puts the effect's parameters back to their defaults. */
	public void reset() {
	}
}
