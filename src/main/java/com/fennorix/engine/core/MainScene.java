package com.fennorix.engine.core;

/**
 * 0 正常游戏: 角色, AI, 粒子前进; 有角色的事件页启动时进入ActorScene
 */
public final class MainScene extends SceneHandler {

	@Override
	public final void update() {
		if (scene == null) {
			return;
		}
		scene.updateSprites();
		if (!scene.getContext().getActionQueue().isEmpty()) {
			GameEngine.showActorScene(SystemFacade.getInstance());
		}
	}

}
