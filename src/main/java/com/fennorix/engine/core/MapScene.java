/*
 * Draws the scene through the inherited paint but never advances it or finishes by itself.
 */
package com.fennorix.engine.core;

/**
 * 2 只显示地图: 场景静止不前进
 */
public final class MapScene extends SceneHandler {

	@Override
	public final void update() {
	}

}
