/*
 * Shows the form given by setForm as a dialog when entered, then finishes once that form is
 * missing or disposed.
 */
package com.fennorix.engine.core;

import com.fennorix.engine.ui.Form;
import com.fennorix.engine.ui.ImageWidget;
import com.fennorix.engine.ui.ListBox;

/**
 * 10 显示脚本给定的选择界面, 界面关闭后结束
 */
public final class InteractiveDialog extends SceneHandler {

	private Form form;

	public final void setForm(Form dialog, ImageWidget imageCover, ListBox optionList) {
		this.form = dialog;
	}

	@Override
	public final void onEnter() {
		// Records the scene to return to before the dialog opens, since finish switches back to
		// it.
		super.onEnter();
		if (form != null) {
			form.showDialog();
		}
	}

	@Override
	public final void update() {
		if (form == null || form.isDisposed()) {
			finish();
		}
	}

	@Override
	public final void dispose() {
		super.dispose();
		form = null;
	}

}
