package com.badlogic.gdx.math;

/**
 * Stand-in for libGDX 0.9.8's math.Vector2.
 */
public class Vector2 {
	public float x;
	public float y;

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
