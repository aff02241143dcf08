package com.fennorix.platform.postprocess.effects;

import com.fennorix.platform.postprocess.PostProcessorEffect;

/**
 * Stand-in for the screen-effect library's Vignette (bitfire post-processing).
 */
public final class TintEffect extends PostProcessorEffect {
	public TintEffect(int width, int height) {
	}
}
