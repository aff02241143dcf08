package com.fennorix.engine.core;

import com.fennorix.engine.ui.Dialog2;

/**
 * 8 等待事件打开的界面关闭
 */
public final class DialogScreen extends SceneHandler {

	private Dialog2 dialog;

	public final void show(Dialog2 dialog) {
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
