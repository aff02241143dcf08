/*
 * Keeps two of the Activity's hooks for tests to read: the screen size from onSceneReady and the
 * DrawContext from onDraw. Every other hook does nothing, and invokeFunctionForThirdparty returns
 * null.
 */
package com.fennorix.platform.entry;

import com.fennorix.audio.DrawContext;

/** The game Activity with its hooks recorded. */
public class TestApplication extends Application {
	public int[] sceneSize;
	public DrawContext canvas;

	@Override
	public void onSceneReady(int viewWidth, int viewHeight, int screenWidth, int screenHeight) {
		// Only the screen size is kept; the view size is dropped.
		sceneSize = new int[] { screenWidth, screenHeight };
	}

	@Override
	public void onDraw(DrawContext canvas) {
		// Only the latest context is kept, and it stays null until the first draw.
		this.canvas = canvas;
	}

	@Override
	public void init() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void onKeyDown(int keyCode) {
	}

	@Override
	public void onKeyUp(int keyCode) {
	}

	@Override
	public void onTouchDown(int x, int y, int index) {
	}

	@Override
	public void onTouchUp(int x, int y, int index) {
	}

	@Override
	public void onTouchDragged(int x, int y, int index) {
	}

	@Override
	public void onPan(float x0, float y0, float x1, float y1) {
	}

	@Override
	public void onPinch() {
	}

	@Override
	public void onHomePressed() {
	}

	@Override
	public void onSearchPressed() {
	}

	@Override
	public void onMenuPressed() {
	}

	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public Object invokeFunctionForThirdparty(String funcName, Object... params) {
		return null;
	}
}
