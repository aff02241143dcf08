package com.badlogic.gdx.d;

import com.badlogic.gdx.math.h;

/**
 * Stand-in for libGDX 0.9.8's input.GestureDetector (ProGuard name d.a): the input processor that turns a
 * one-finger drag into pan calls and a two-finger drag into pinch calls on its listener.
 */
public class a {
	private final c listener;
	private final h[] initial = new h[2];
	private final h[] current = new h[2];
	private boolean pinching;

	public a(c listener) {
		this.listener = listener;
	}

	/** touchDown */
	public boolean a(int x, int y, int pointer, int button) {
		if (pointer > 1) {
			return false;
		}
		initial[pointer] = new h(x, y);
		current[pointer] = new h(x, y);
		pinching = current[0] != null && current[1] != null;
		return true;
	}

	/** touchUp */
	public boolean b(int x, int y, int pointer, int button) {
		if (pointer > 1) {
			return false;
		}
		current[pointer] = null;
		pinching = false;
		return true;
	}

	/** touchDragged */
	public boolean a(int x, int y, int pointer) {
		if (pointer > 1 || current[pointer] == null) {
			return false;
		}
		float deltaX = x - current[pointer].a;
		float deltaY = y - current[pointer].b;
		current[pointer] = new h(x, y);
		if (pinching) {
			return listener.a(initial[0], initial[1], current[0], current[1]);
		}
		return listener.a(x, y, deltaX, deltaY);
	}

	/** keyDown */
	public boolean a(int keyCode) {
		return false;
	}

	/** keyUp */
	public boolean b(int keyCode) {
		return false;
	}
}
