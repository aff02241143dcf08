/*
 * Adapts libGDX text input results to a StatusListener for Application.fetch. Confirmed input
 * yields onStatus(true, text) and cancel yields onStatus(false, null); with a null listener, both
 * do nothing.
 */
package com.fennorix.platform.entry;

import com.fennorix.audio.StatusListener;
import com.badlogic.gdx.Input.TextInputListener;

/**
 * 回调封装类
 * 
 */
final class ResultCallback implements TextInputListener {
	final StatusListener listener;
	final Application application;

	ResultCallback(Application application, StatusListener listener) {
		this.application = application;
		this.listener = listener;
	}

	@Override
	public final void canceled() {

		if (listener != null) {
			listener.onStatus(false, null);
		}
	}

	@Override
	public final void input(String result) {

		if (listener != null) {
			listener.onStatus(true, result);
		}
	}

}
