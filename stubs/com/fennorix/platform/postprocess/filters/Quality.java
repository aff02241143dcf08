package com.fennorix.platform.postprocess.filters;

/**
 * Stand-in for the screen-effect library's RadialBlur.Quality (bitfire post-processing).
 */
public enum Quality {
	VeryHigh, High, Normal, Medium, Low
}
