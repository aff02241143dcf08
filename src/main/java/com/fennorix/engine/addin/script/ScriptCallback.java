/*
 * Wraps a call to a named script function, optionally on an owner object, so that Java listener
 * types can forward events to the ScriptHost. onEvent prints any exception and returns null, so
 * callers never see a script failure. dispose clears all three fields; after that, onEvent only
 * prints the resulting NullPointerException and returns null.
 */
package com.fennorix.engine.addin.script;

/**
 * 脚本回调: 宿主加上脚本函数名(可带所属的脚本对象)
 */
public class ScriptCallback {

	private ScriptHost host;
	
	private Object owner;
	
	private String name;

	public ScriptCallback(ScriptHost host, String name) {
		this(host, null, name);
	}

	public ScriptCallback(ScriptHost host, Object owner, String name) {
		this.host = host;
		this.owner = owner;
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	/**
	 * 以args调用脚本函数
	 */
	public Object onEvent(Object... args) {
		try {
			return host.invokeMethod(owner, name, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void dispose() {
		host = null;
		owner = null;
		name = null;
	}

}
