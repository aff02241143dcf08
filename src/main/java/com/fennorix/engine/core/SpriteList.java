/*
 * Starts one motion per entry on the named actors, steps them all each frame, and finishes once
 * every counted motion has reported its end. The running count rises only for visible entries and
 * falls in onMotionEnd.
 */
package com.fennorix.engine.core;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.script.action2.FrameEntry;

/**
 * 6 一组角色各播放一段动作, 全部放完后结束
 */
public final class SpriteList extends SceneHandler implements Actor.MotionListener {

	private Actor[] actors;
	
	//还未结束的动作数
	private int running;

	public final void show(FrameEntry[] entries) {
		actors = new Actor[entries.length];
		running = 0;
		for (int i = 0; i < entries.length; i++) {
			FrameEntry entry = entries[i];
			actors[i] = scene.getSprite(entry.spriteId);
			actors[i].startMotion(entry.x, entry.frameIndex, entry.columnIndex, entry.y, entry.visible,
					entry.velocity, this);
			// An entry whose visible value is 0 or less is still started and stepped but is not
			// waited for.
			if (entry.visible > 0) {
				running++;
			}
		}
	}

	@Override
	public final void onMotionEnd() {
		running--;
	}

	@Override
	public final void update() {
		scene.updateActiveSprites();
		for (int i = 0; i < actors.length; i++) {
			actors[i].updateMotion();
		}
		if (running <= 0) {
			actors = null;
			finish();
		}
	}

}
