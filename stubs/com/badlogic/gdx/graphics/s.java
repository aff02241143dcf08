package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX 0.9.8's graphics.Texture.TextureFilter (ProGuard name s).
 */
public enum s {
	Linear
}
