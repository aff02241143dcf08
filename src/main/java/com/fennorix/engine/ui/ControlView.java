/*
 * List item template; clone builds a new ControlView and copies this one's state into it.
 */
package com.fennorix.engine.ui;

/**
 * 列表项, ListBox 以它为模板
 */
public final class ControlView extends StateButton {
	public int targetTop;	//fixedMove 的目标位置
	public int targetLeft;
	
	@Override
	public final Object clone() {
		ControlView copy = new ControlView();
		copy.copyFrom(this);
		return copy;
	}
}
