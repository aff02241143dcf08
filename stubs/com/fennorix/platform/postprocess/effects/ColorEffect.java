package com.fennorix.platform.postprocess.effects;

import com.fennorix.platform.postprocess.PostProcessorEffect;

/**
 * Stand-in for the screen-effect library's Curvature (bitfire post-processing).
 */
public final class ColorEffect extends PostProcessorEffect {
}
