/*
 * Effect whose hooks are forwarded to three script functions. reset calls the loaded function with
 * no arguments. setProgress passes the boxed value. applyFrame passes the boxed scene id and the
 * actor. pause disposes all three callbacks, after which the hooks only print an error and return.
 */
package com.fennorix.engine.addin.script.handler;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.engine.effect.Effect;

/**
 * 游戏载入事件: 载入完成, 载入进度, 进入场景各调用一个脚本函数
 */
public final class GameLoadEventHandler extends Effect {

	private ScriptCallback loaded;
	
	private ScriptCallback progress;
	
	private ScriptCallback entered;

	public GameLoadEventHandler(ScriptHost host, String loaded, String progress, String entered) {
		this.loaded = new ScriptCallback(host, loaded);
		this.progress = new ScriptCallback(host, progress);
		this.entered = new ScriptCallback(host, entered);
	}

	@Override
	public final void reset() {
		loaded.onEvent();
	}

	@Override
	public final void setProgress(int value) {
		progress.onEvent(Integer.valueOf(value));
	}

	@Override
	public final void applyFrame(int sceneId, Actor actor) {
		entered.onEvent(Integer.valueOf(sceneId), actor);
	}

	@Override
	public final void pause() {
		loaded.dispose();
		progress.dispose();
		entered.dispose();
	}

}
