/*
 * Each frame, advances the scene's sprites and then runs the update of the script runner held as
 * add-in 5, doing nothing until a scene is loaded.
 */
package com.fennorix.engine.core;

import com.fennorix.engine.script.ScriptRunner;

/**
 * 0 正常游戏: 角色, AI, 粒子前进; 角色排队的事件页交给事件脚本(开始时进入ActorScene)
 */
public final class MainScene extends SceneHandler {

	@Override
	public final void update() {
		if (scene == null) {
			return;
		}
		scene.updateSprites();
		((ScriptRunner) SystemFacade.getInstance().getAddin(5)).update();
	}

}
