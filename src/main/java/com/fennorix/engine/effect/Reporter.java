package com.fennorix.engine.effect;

import com.fennorix.core.Pausable;

public abstract class Reporter implements Pausable {
	public abstract void flush();

	public abstract void report(int i, int i2, int i3, int i4, String str);

	public abstract void log(String msg);
}
