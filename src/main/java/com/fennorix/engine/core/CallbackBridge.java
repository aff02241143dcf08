/*
 * Builds script-backed listeners for four engine callback interfaces. Each listener is bound to
 * the ScriptHost given at construction and to a script function name. Callbacks already created
 * keep their own reference to the host. dispose only affects later creations: those get a null
 * host and only print an error when fired.
 */
package com.fennorix.engine.core;

import com.fennorix.audio.SpectrumListener;
import com.fennorix.audio.StatusListener;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.engine.addin.script.handler.DataCallback;
import com.fennorix.engine.addin.script.handler.InputCallback;
import com.fennorix.engine.addin.script.handler.NetCallback;
import com.fennorix.engine.addin.script.handler.SensorCallback;
import com.fennorix.net.ResponseCallback;
import com.fennorix.task.Consumer;

/**
 * 为脚本函数名生成各类回调
 */
final class CallbackBridge {

	private ScriptHost host;

	CallbackBridge(ScriptHost host) {
		this.host = host;
	}

	final Consumer createCallback(String name) {
		return new DataCallback(host, name);
	}

	final StatusListener createInputListener(String name) {
		return new InputCallback(host, name);
	}

	final SpectrumListener createSensorListener(String name) {
		return new SensorCallback(host, name);
	}

	final ResponseCallback createResponseCallback(String name) {
		return new NetCallback(host, name);
	}

	final void dispose() {
		host = null;
	}

}
