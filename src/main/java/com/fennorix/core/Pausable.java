package com.fennorix.core;

/**
 * 可暂停接口定义
 */
public interface Pausable {
	/**
	 * 暂停所有操作或线程
	 */
	public abstract void pause();
}
