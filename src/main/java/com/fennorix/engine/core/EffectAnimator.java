/*
 * Plays an animation on the map like EffectPlayer but raises it by velocity map units on each
 * update, before the frame advances. For example, velocity 2 over 10 updates moves it up 20; a
 * negative velocity moves it down.
 */
package com.fennorix.engine.core;

/**
 * 5 在地图上播放一段边放边上升的动画
 */
public final class EffectAnimator extends EffectPlayer {

	private int velocity;

	/**
	 * 在地图坐标(x, y)播放动画objectId的第frame帧iterations次, 每帧上升velocity
	 */
	public final void animate(int x, int y, byte iterations, byte velocity, short objectId, byte frame) {
		start(objectId, frame, iterations, x, y, true);
		this.velocity = velocity;
	}

	@Override
	public final void update() {
		y -= velocity;
		super.update();
	}

}
