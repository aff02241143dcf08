package com.badlogic.gdx.input;

import com.badlogic.gdx.math.Vector2;

/**
 * Stand-in for libGDX 0.9.8's input.GestureDetector: the input processor that turns a one-finger drag into pan
 * calls and a two-finger drag into pinch calls on its listener.
 */
public class GestureDetector {
	/** The pan and pinch callbacks. */
	public interface GestureListener {
		public boolean pan(float x, float y, float deltaX, float deltaY);

		public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2);
	}

	private final GestureListener listener;
	private final Vector2[] initial = new Vector2[2];
	private final Vector2[] current = new Vector2[2];
	private boolean pinching;

	public GestureDetector(GestureListener listener) {
		this.listener = listener;
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		if (pointer > 1) {
			return false;
		}
		initial[pointer] = new Vector2(x, y);
		current[pointer] = new Vector2(x, y);
		pinching = current[0] != null && current[1] != null;
		return true;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		if (pointer > 1) {
			return false;
		}
		current[pointer] = null;
		pinching = false;
		return true;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		if (pointer > 1 || current[pointer] == null) {
			return false;
		}
		float deltaX = x - current[pointer].x;
		float deltaY = y - current[pointer].y;
		current[pointer] = new Vector2(x, y);
		if (pinching) {
			return listener.pinch(initial[0], initial[1], current[0], current[1]);
		}
		// Pans from the first moved pixel; libGDX first waits for the touch to leave its tap
		// square, and also reports taps, long presses, flings and zoom.
		return listener.pan(x, y, deltaX, deltaY);
	}

	public boolean keyDown(int keyCode) {
		return false;
	}

	public boolean keyUp(int keyCode) {
		return false;
	}
}
