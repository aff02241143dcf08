package com.fennorix.engine.game.sprite.scene.view;

/** One layer's viewport: the part of the screen it shows and its alpha. */
public final class Viewport {
	// where the camera stands for the viewports
	public static short cameraX;
	public static short cameraY;

	short x;
	short y;
	short width;
	short height;
	short alpha;

	/**
	 * Package-private, so only this package can create viewports.
	 */
	Viewport(short x, short y, short width, short height, short alpha) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.alpha = alpha;
	}

}
