/*
 * Shows a message's text in a script-supplied dialog with at most one portrait visible, then
 * finishes once the dialog is disposed. setForm wires the widgets and must come before show, which
 * fills them and opens the dialog; update counts frames to close it after a positive duration.
 */
package com.fennorix.engine.core;

import com.fennorix.engine.script.action2.MessageAction;
import com.fennorix.engine.ui.Form;
import com.fennorix.engine.ui.ImageWidget;
import com.fennorix.engine.ui.LabelWidget;
import com.fennorix.engine.ui.ListBox;

/**
 * 9 在脚本给定的界面中显示事件的对话文字, 界面关闭(或显示满duration帧)后结束
 */
public final class MessageBox extends SceneHandler {

	private Form form;
	
	private LabelWidget textLabel;
	
	//按对话的mode显示其中一幅头像
	private ImageWidget[] images;
	
	private int duration;
	
	private int ticks;

	public final void setForm(Form dialog, LabelWidget textLabel, ImageWidget imageLeft) {
		setForm(dialog, textLabel, new ImageWidget[] {imageLeft});
	}

	public final void setForm(Form dialog, LabelWidget textLabel, ImageWidget imageLeft, ImageWidget imageRight) {
		setForm(dialog, textLabel, new ImageWidget[] {imageLeft, imageRight});
	}

	public final void setForm(Form dialog, LabelWidget textLabel, ImageWidget imageLeft, ImageWidget imageLeftPhoto,
			ListBox optionList) {
		setForm(dialog, textLabel, new ImageWidget[] {imageLeft, imageLeftPhoto});
	}

	private void setForm(Form dialog, LabelWidget textLabel, ImageWidget[] images) {
		this.form = dialog;
		this.textLabel = textLabel;
		this.images = images;
	}

	public final void show(MessageAction message) {
		textLabel.setText(message.getText());
		for (int i = 0; i < images.length; i++) {
			// Only the image whose index equals the mode is shown; a mode outside the array, such
			// as 2 with two images, hides them all.
			images[i].setVisible(i == message.getMode());
		}
		duration = message.getDuration();
		ticks = 0;
		form.showDialog();
	}

	@Override
	public final void update() {
		if (form.isDisposed()) {
			finish();
		} else if (duration > 0 && ++ticks >= duration) {
			form.close();
		}
	}

	@Override
	public final void dispose() {
		super.dispose();
		form = null;
		textLabel = null;
		images = null;
	}

}
