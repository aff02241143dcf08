package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX 0.9.8's graphics.Color.
 */
public class Color {
	public static final Color WHITE = new Color(1, 1, 1, 1);

	public float r, g, b, a;

	public Color(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	/** Packed as its callers read it: 0xAARRGGBB. */
	public int toIntBits() {
		// libGDX packs blue at bits 16-23 and red in the low byte; here the two are swapped.
		return ((int) (255 * a) << 24) | ((int) (255 * r) << 16) | ((int) (255 * g) << 8) | (int) (255 * b);
	}
}
