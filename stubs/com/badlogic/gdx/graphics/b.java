package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX 0.9.8's graphics.Color (ProGuard name b).
 */
public class b {
	/** WHITE */
	public static final b b = new b(1, 1, 1, 1);

	/** red, green, blue, alpha */
	public float p, q, r, s;

	public b(float red, float green, float blue, float alpha) {
		p = red;
		q = green;
		r = blue;
		s = alpha;
	}

	/** toIntBits, packed as its callers read it: 0xAARRGGBB */
	public int b() {
		return ((int) (255 * s) << 24) | ((int) (255 * p) << 16) | ((int) (255 * q) << 8) | (int) (255 * r);
	}
}
