package com.fennorix.engine.game.sprite.scene.view;

import java.util.HashMap;

/** Keeps the viewports the event scripts set, one a layer. */
public final class SceneManager {
	private static SceneManager instance;

	private HashMap scenes = new HashMap();

	public static SceneManager getInstance() {
		if (instance == null) {
			instance = new SceneManager();
		}
		return instance;
	}

	public final void setViewport(short layer, short x, short y, short width, short height, short alpha) {
		this.scenes.put(layer, new Scene(x, y, width, height, alpha));
	}

	public final void clear() {
		this.scenes.clear();
	}

}
