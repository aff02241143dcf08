package com.fennorix.platform.postprocess.effects;

import com.fennorix.platform.postprocess.PostProcessorEffect;
import com.fennorix.platform.postprocess.filters.Quality;

/**
 * Stand-in for the screen-effect library's Zoomer (bitfire post-processing): keeps its origin, zoom and
 * blur strength. Built without a Quality it has no radial blur, and the strength is ignored.
 */
public final class ZoomEffect extends PostProcessorEffect {
	private final Quality quality;
	private int originX;
	private int originY;
	private float zoom = 1;
	private float strength;

	public ZoomEffect(int width, int height) {
		this(width, height, null);
	}

	public ZoomEffect(int width, int height, Quality quality) {
		this.quality = quality;
	}

	public void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setStrength(float strength) {
		if (quality != null) {
			this.strength = strength;
		}
	}
}
