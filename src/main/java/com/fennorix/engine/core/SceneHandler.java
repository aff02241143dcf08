/*
 * Base for the per-mode scene handlers: onSceneLoaded stores the sprite manager that the default
 * paint renders, onEnter records the current scene, and finish switches back to it. dispose drops
 * the sprite manager.
 */
package com.fennorix.engine.core;

import com.fennorix.audio.DrawContext;
import com.fennorix.engine.sprite2.SpriteManager;

/**
 * 场景处理器: GameEngine每帧调用当前处理器的update和paint
 */
public abstract class SceneHandler {

	protected SpriteManager scene;
	
	//进入前的场景, 结束时回到这里(事件脚本从等待处继续)
	private int returnScene;

	public void onSceneLoaded(SpriteManager scene) {
		this.scene = scene;
	}

	public void onEnter() {
		returnScene = SystemFacade.getInstance().currentScene;
	}

	public void onExit() {
	}

	public abstract void update();

	public void paint(DrawContext g) {
		if (scene != null) {
			scene.render(g);
		}
	}

	protected final void finish() {
		SystemFacade.getInstance().setScene(returnScene);
	}

	public void dispose() {
		scene = null;
	}

}
