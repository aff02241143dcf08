package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.q;

/**
 * Stand-in for libGDX 0.9.8's graphics.g2d.TextureRegion.
 */
public class c {
	private final q texture;

	public c(q texture) {
		this.texture = texture;
	}

	/** getTexture */
	public q a() {
		return texture;
	}
}
