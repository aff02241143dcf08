package com.fennorix.platform.entry;

import com.fennorix.audio.StatusListener;
import com.badlogic.gdx.m;

/**
 * 回调封装类
 * 
 */
final class ResultCallback implements m {
	final StatusListener listener;
	final Application application;

	ResultCallback(Application application, StatusListener listener) {
		this.application = application;
		this.listener = listener;
	}

	@Override
	public final void a() {

		if (listener != null) {
			listener.onStatus(false, null);
		}
	}

	@Override
	public final void a(String result) {

		if (listener != null) {
			listener.onStatus(true, result);
		}
	}

}
