/*
 * Scene handler that, on each update, first advances the active sprites and then updates the
 * ScriptRunner held in engine add-in slot 5.
 */
package com.fennorix.engine.core;

import com.fennorix.engine.script.ScriptRunner;

/**
 * 1 角色的事件页在运行: 角色只播放动画, 事件脚本接着运行(全部结束时回到之前的场景)
 */
public final class ActorScene extends SceneHandler {

	@Override
	public final void update() {
		scene.updateActiveSprites();
		((ScriptRunner) SystemFacade.getInstance().getAddin(5)).update();
	}

}
