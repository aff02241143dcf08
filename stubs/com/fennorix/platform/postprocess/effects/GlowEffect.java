package com.fennorix.platform.postprocess.effects;

import com.fennorix.platform.postprocess.PostProcessorEffect;

/**
 * Stand-in for the screen-effect library's CrtMonitor (bitfire post-processing): keeps its time.
 */
public final class GlowEffect extends PostProcessorEffect {
	private float time;

	public GlowEffect(int width, int height) {
	}

	public void setTime(float time) {
		this.time = time;
	}

	@Override
	public void reset() {
		time = 0;
	}
}
