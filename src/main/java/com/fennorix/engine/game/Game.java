/*
 * Forwards platform application callbacks to the engine facade, passing touch, pan, key, resize,
 * draw and script calls straight through. init must run first, since it fetches the facade,
 * registers this application with it and installs the key mapper that KeyState uses. pause
 * releases the facade, so init has to run again before any other callback.
 */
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
	public final void onPan(float x0, float y0, float x1, float y1) {
		engine.sendScaledRect(x0, y0, x1, y1);
	}

	@Override
	public final void setViewSize(int viewWidth, int viewHeight) {
		super.setViewSize(viewWidth, viewHeight);
		engine.setScreenSize(viewWidth, viewHeight);
	}

	@Override
	public final void onTouchDown(int x, int y, int pointerId) {
		engine.sendPressEvent(x, y, pointerId);
	}

	@Override
	public final void onSceneReady(int viewWidth, int viewHeight, int screenWidth, int screenHeight) {
		engine.initialize(viewWidth, viewHeight, screenWidth, screenHeight);
	}

	@Override
	public final void onDraw(DrawContext ctx) {
		engine.render(ctx);
	}

	@Override
	public final void onTouchDragged(int x, int y, int pointerId) {
		engine.sendDragEvent(x, y, pointerId);
	}

	@Override
	public final void onTouchUp(int x, int y, int pointerId) {
		engine.sendReleaseEvent(x, y, pointerId);
	}

	@Override
	public final void onKeyUp(int keyCode) {
		engine.keyReleased(keyCode);
	}

	@Override
	public final Object invokeFunctionForThirdparty(String fnName, Object... args)
			throws InvokeException, NoSuchMethodException {
		return engine.getEventAddin().invoke(fnName, args);
	}

	@Override
	public final void init() {
		engine = SystemFacade.getInstance();
		engine.setApplication(this);
		KeyState.setMapper(new KeyCodeMapper());
	}

	@Override
	public final void onKeyDown(int keyCode) {
		engine.keyPressed(keyCode);
	}

	/**
	 * Records whether the engine was already paused and pauses it only if it was not, so resume
	 * leaves an existing pause in place.
	 */
	public final void pause2() {
		paused = engine.isPaused();
		if (!paused)
			engine.gamePause();
	}

	/**
	 * Resumes only when pause2 found the engine running; before any pause2 call the flag is false,
	 * so the engine is resumed.
	 */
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
	public final void onPinch() {
	}

	@Override
	public final void onHomePressed() {
	}

	@Override
	public final void onSearchPressed() {
	}

	@Override
	public final void onMenuPressed() {
	}

	@Override
	public final void onBackKeyPressed() {
	}
}
