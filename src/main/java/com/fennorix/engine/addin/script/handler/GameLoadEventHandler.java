package com.fennorix.engine.addin.script.handler;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.engine.effect.Effect;

/**
 * 场景载入事件: 开始, 进度, 载入角色各调用一个脚本函数
 */
public final class GameLoadEventHandler extends Effect {

	private ScriptCallback start;
	
	private ScriptCallback progress;
	
	private ScriptCallback frame;

	public GameLoadEventHandler(ScriptHost host, String start, String progress, String frame) {
		this.start = new ScriptCallback(host, start);
		this.progress = new ScriptCallback(host, progress);
		this.frame = new ScriptCallback(host, frame);
	}

	@Override
	public final void reset() {
		start.onEvent();
	}

	@Override
	public final void setProgress(int value) {
		progress.onEvent(Integer.valueOf(value));
	}

	@Override
	public final void applyFrame(int value, Actor actor) {
		frame.onEvent(Integer.valueOf(value), actor);
	}

	@Override
	public final void pause() {
		start.dispose();
		progress.dispose();
		frame.dispose();
	}

}
