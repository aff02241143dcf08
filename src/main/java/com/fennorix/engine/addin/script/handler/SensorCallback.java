/*
 * SpectrumListener that calls the named script function with the boxed channel count and the
 * values array as given.
 */
package com.fennorix.engine.addin.script.handler;

import com.fennorix.audio.SpectrumListener;
import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;

/**
 * 把传感器数据交给脚本函数
 */
public final class SensorCallback extends ScriptCallback implements SpectrumListener {

	public SensorCallback(ScriptHost host, String name) {
		super(host, name);
	}

	@Override
	public final void onSpectrum(int channels, float[] values) {
		onEvent(Integer.valueOf(channels), values);
	}

}
