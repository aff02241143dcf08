/*
 * ResultCallback that calls the named script function with the code and status boxed as Integers,
 * followed by the data.
 */
package com.fennorix.engine.addin.script.handler;

import com.fennorix.callback.ResultCallback;
import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;

/**
 * 充值结果回调脚本
 */
public final class ChargeCallback extends ScriptCallback implements ResultCallback {

	public ChargeCallback(ScriptHost host, String name) {
		super(host, name);
	}

	@Override
	public final void onResult(int code, int status, Object data) {
		onEvent(Integer.valueOf(code), Integer.valueOf(status), data);
	}

}
