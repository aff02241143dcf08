package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.i;

/**
 * Stand-in for libGDX 0.9.8's graphics.Camera (ProGuard name a).
 */
public abstract class a {
	/** position */
	public final i a = new i();
	/** combined */
	public final Matrix4 f = new Matrix4();
	/** viewportWidth */
	public float j;
	/** viewportHeight */
	public float k;

	/** update: nothing is drawn, so there is no matrix to compute */
	public void a() {
	}
}
