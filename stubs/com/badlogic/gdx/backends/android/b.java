package com.badlogic.gdx.backends.android;

/**
 * Stand-in for libGDX 0.9.8's backends.android.AndroidApplicationConfiguration (ProGuard name b).
 */
public class b {
	/** useGL20 */
	public boolean a;
}
