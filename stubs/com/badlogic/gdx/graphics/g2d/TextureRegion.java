package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/**
 * Stand-in for libGDX 0.9.8's graphics.g2d.TextureRegion.
 */
public class TextureRegion {
	private final Texture texture;

	/**
	 * Unlike libGDX, no region bounds.
	 */
	public TextureRegion(Texture texture) {
		this.texture = texture;
	}

	public Texture getTexture() {
		return texture;
	}
}
