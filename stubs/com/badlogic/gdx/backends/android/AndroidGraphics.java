package com.badlogic.gdx.backends.android;

import android.os.SystemClock;

/**
 * Stand-in for libGDX 0.9.8's Graphics (Gdx.graphics): the size of the game's view and the frames rendered in
 * the last second of looper time.
 */
public class AndroidGraphics {
	private int width;
	private int height;
	private int fps;
	private int frames;
	private long frameStart;

	void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	void frame() {
		long now = SystemClock.uptimeMillis();
		if (frameStart == 0) {
			frameStart = now;
		}
		frames++;
		if (now - frameStart >= 1000) {
			fps = frames;
			frames = 0;
			frameStart = now;
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getFramesPerSecond() {
		return fps;
	}
}
