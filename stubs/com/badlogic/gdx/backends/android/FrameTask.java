package com.badlogic.gdx.backends.android;

/**
 * Part of the libGDX 0.9.8 stand-in: the main looper task that renders one frame of an AndroidApplication.
 */
final class FrameTask implements Runnable {
	private final AndroidApplication application;

	FrameTask(AndroidApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		application.frame();
	}
}
