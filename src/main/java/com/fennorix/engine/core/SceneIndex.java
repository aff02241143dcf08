/*
 * select applies the index at once, and update finishes on the first frame.
 */
package com.fennorix.engine.core;

/**
 * 7 为场景的四个图层选择着色器序号(-1为无)
 */
public final class SceneIndex extends SceneHandler {

	public final void select(int index) {
		scene.setEffectValues(15, index);
	}

	@Override
	public final void update() {
		finish();
	}

}
