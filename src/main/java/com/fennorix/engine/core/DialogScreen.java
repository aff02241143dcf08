/*
 * Waits until the Form passed to show is disposed, then clears it and finishes. show must be
 * called before the first update.
 */
package com.fennorix.engine.core;

import com.fennorix.engine.ui.Form;

/**
 * 8 等待事件打开的界面关闭
 */
public final class DialogScreen extends SceneHandler {

	private Form dialog;

	public final void show(Form dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void update() {
		if (dialog.isDisposed()) {
			dialog = null;
			finish();
		}
	}

}
