package com.badlogic.gdx.graphics.g2d;

/**
 * Stand-in for libGDX 0.9.8's graphics.g2d.BitmapFont.TextBounds.
 */
public class b {
	/** width */
	public float a;
	/** height */
	public float b;
}
