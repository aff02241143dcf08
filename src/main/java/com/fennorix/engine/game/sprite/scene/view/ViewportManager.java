/*
 * Keeps one viewport record per layer in a lazily created singleton; setViewport replaces any
 * record already stored for that layer, and clear drops them all.
 */
package com.fennorix.engine.game.sprite.scene.view;

import java.util.HashMap;

/** Keeps the viewports the event scripts set, one a layer. */
public final class ViewportManager {
	private static ViewportManager instance;

	private HashMap viewports = new HashMap();

	public static ViewportManager getInstance() {
		if (instance == null) {
			instance = new ViewportManager();
		}
		return instance;
	}

	public final void setViewport(short layer, short x, short y, short width, short height, short alpha) {
		// The short layer is autoboxed to a Short key, so a second call for the same layer
		// overwrites the first.
		this.viewports.put(layer, new Viewport(x, y, width, height, alpha));
	}

	public final void clear() {
		this.viewports.clear();
	}

}
