package com.badlogic.gdx;

/**
 * Stand-in for libGDX 0.9.8's Input.TextInputListener (ProGuard name m).
 */
public interface m {
	/** input */
	public void a(String text);

	/** canceled */
	public void a();
}
