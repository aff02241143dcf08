/*
 * ResponseCallback that calls the named script function with the boxed response code and the
 * message.
 */
package com.fennorix.engine.addin.script.handler;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.net.ResponseCallback;

/**
 * 把网络请求的结果交给脚本函数
 */
public final class NetCallback extends ScriptCallback implements ResponseCallback {

	public NetCallback(ScriptHost host, String name) {
		super(host, name);
	}

	@Override
	public final void onResponse(int code, String message) {
		onEvent(Integer.valueOf(code), message);
	}

}
