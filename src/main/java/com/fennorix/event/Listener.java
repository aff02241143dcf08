package com.fennorix.event;

/**
 * 监听器接口定义
 */
public interface Listener {
	/**
	 * 提供事件响应方法
	 * 
	 * @param event 当前事件
	 */
	public abstract void onEvent(Object event);
}
