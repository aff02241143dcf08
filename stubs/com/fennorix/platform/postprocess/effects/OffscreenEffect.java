package com.fennorix.platform.postprocess.effects;

import com.fennorix.platform.postprocess.PostProcessorEffect;

/**
 * Stand-in for the screen-effect library's Bloom (bitfire post-processing): reset() turns blending off.
 */
public final class OffscreenEffect extends PostProcessorEffect {
	private boolean blending = true;

	public OffscreenEffect(int width, int height) {
	}

	@Override
	public void reset() {
		blending = false;
	}
}
