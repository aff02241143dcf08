/*
 * StateButton subtype whose clone builds a new ListDecoration and fills it through copyFrom(this),
 * so copies keep this subtype.
 */
package com.fennorix.engine.ui;

/**
 * ListBox 的标题项
 */
public final class ListDecoration extends StateButton {
	@Override
	public final Object clone() {
		ListDecoration copy = new ListDecoration();
		copy.copyFrom(this);
		return copy;
	}
}
