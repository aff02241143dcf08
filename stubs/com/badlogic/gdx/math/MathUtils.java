package com.badlogic.gdx.math;

/**
 * Stand-in for libGDX 0.9.8's math.MathUtils. c(float) has no one-argument counterpart in libGDX: where it is
 * called the zoom amount is clamped to [0, 15].
 */
public final class MathUtils {
	public static float sinDeg(float degrees) {
		// Exact here; libGDX uses a lookup table.
		return (float) Math.sin(Math.toRadians(degrees));
	}

	public static float cosDeg(float degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}

	/** clamp to [0, 15] */
	public static float c(float value) {
		return Math.max(0, Math.min(15, value));
	}
}
