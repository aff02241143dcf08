package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX 0.9.8's graphics.Pixmap.Format (ProGuard name m).
 */
public enum m {
	RGBA8888
}
