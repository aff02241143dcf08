package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * Stand-in for libGDX 0.9.8's graphics.Camera.
 */
public abstract class Camera {
	public final Vector3 position = new Vector3();
	public final Matrix4 combined = new Matrix4();
	public float viewportWidth;
	public float viewportHeight;

	/** Nothing is drawn, so there is no matrix to compute. */
	public void update() {
	}
}
