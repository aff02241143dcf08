package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/**
 * Stand-in for libGDX 0.9.8's graphics.g2d.TextureRegion.
 */
public class c {
	private final Texture texture;

	public c(Texture texture) {
		this.texture = texture;
	}

	/** getTexture */
	public Texture a() {
		return texture;
	}
}
