/*
 * play starts a shake on the sprite manager, and update polls it each frame, finishing once the
 * effect is idle.
 */
package com.fennorix.engine.core;

import com.fennorix.engine.sprite2.SpriteManager;

/**
 * 4 地图震动效果, 震完后结束
 */
public final class MapEffectPlayer extends SceneHandler {

	/**
	 * 沿effect轴(0横1纵)以speed幅度震动duration次
	 */
	public final void play(SpriteManager scene, byte effect, short duration, short speed) {
		// setEffect takes speed before duration, the reverse of play's parameter order.
		scene.setEffect(effect, speed, duration);
	}

	@Override
	public final void update() {
		if (scene.isEffectIdle()) {
			finish();
		}
	}

}
