package com.fennorix.engine.addin.script.handler;

import com.fennorix.audio.SensorDataListener;
import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;

/**
 * 把传感器数据交给脚本函数
 */
public final class SensorCallback extends ScriptCallback implements SensorDataListener {

	public SensorCallback(ScriptHost host, String name) {
		super(host, name);
	}

	@Override
	public final void onSensorData(int sensorType, float[] values) {
		onEvent(Integer.valueOf(sensorType), values);
	}

}
