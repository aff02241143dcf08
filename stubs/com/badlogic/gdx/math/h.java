package com.badlogic.gdx.math;

/**
 * Stand-in for libGDX 0.9.8's math.Vector2 (ProGuard name h).
 */
public class h {
	public float a;
	public float b;

	public h(float x, float y) {
		a = x;
		b = y;
	}
}
