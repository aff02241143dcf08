/*
 * Add-in whose lifecycle overrides are all empty and whose runMode always returns false.
 */
package com.fennorix.app.addin.update;

import com.fennorix.app.addin.AddIn;

public class AddinTaskLoader extends AddIn {
	@Override
	public final void start2() {
	}

	@Override
	public final void onAttach() {
	}

	@Override
	public final void pause() {
	}

	@Override
	public final void onEvent(Object event) {
	}

	public boolean runMode() {
		return false;
	}
}
