package com.fennorix.engine.core;

import com.fennorix.engine.sprite2.Character;

/**
 * 1 角色的事件页在运行: 角色只播放动画, 事件页全部结束后回到之前的场景
 */
public final class ActorScene extends SceneHandler {

	@Override
	public final void update() {
		Character world = scene.getContext();
		scene.updateActiveSprites();
		world.updateActions();
		GameEngine engine = SystemFacade.getInstance();
		if (engine.currentScene == 1 && world.getActionQueue().isEmpty()) {
			engine.setScene(engine.previousScene);
		}
	}

}
