package com.fennorix.engine.game;

import com.fennorix.audio.DrawContext;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.input.KeyState;
import com.fennorix.platform.entry.Application;
import com.fennorix.util.script.InvokeException;

public class Game extends Application {
	private SystemFacade engine;
	private boolean paused;

	@Override
	public final void onMotion(float f, float f1, float f2, float f3) {
		engine.onMotion(f, f1, f2, f3);
	}

	@Override
	public final void onSizeChanged(int x, int y) {
		super.onSizeChanged(x, y);
		engine.onSizeChanged(x, y);
	}

	@Override
	public final void onTouchDown(int x, int y, int pointerId) {
		engine.onTouchDown(x, y, pointerId);
	}

	@Override
	public final void onGesture(int playerIndex, int colour, int offset, int length) {
		engine.onGesture(playerIndex, colour, offset, length);
	}

	@Override
	public final void onDraw(DrawContext ctx) {
		engine.onDraw(ctx);
	}

	@Override
	public final void onTouchMove(int x, int y, int pointerId) {
		engine.onTouchMove(x, y, pointerId);
	}

	@Override
	public final void onTouchUp(int x, int y, int pointerId) {
		engine.onTouchUp(x, y, pointerId);
	}

	@Override
	public final void onKeyUp(int keyCode) {
		engine.keyReleased(keyCode);
	}

	@Override
	public final Object invokeFunctionForThirdparty(String fnName, Object... args)
			throws InvokeException, NoSuchMethodException {
		return engine.getFunctionInvoker().invoke(fnName, args);
	}

	@Override
	public final void onCreate() {
		engine = SystemFacade.getInstance();
		engine.attach(this);
		KeyState.setMapper(new KeyCodeMapper());
	}

	@Override
	public final void onKeyDown(int keyCode) {
		engine.keyPressed(keyCode);
	}

	public final void pause2() {
		paused = engine.isPaused();
		if (!paused)
			engine.gamePause();
	}

	public final void resume() {
		if (!paused)
			engine.gameResume();
	}

	@Override
	public final void pause() {
		engine.pause();
		engine = null;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onRestart() {
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onStop() {
	}

	@Override
	public final void onLowMemory() {
	}
}
