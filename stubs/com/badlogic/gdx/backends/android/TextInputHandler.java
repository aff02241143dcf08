package com.badlogic.gdx.backends.android;

import android.content.DialogInterface;
import android.widget.EditText;

import com.badlogic.gdx.Input.TextInputListener;

/**
 * Part of the libGDX 0.9.8 stand-in: answers the text input dialog's buttons to the TextInputListener.
 */
final class TextInputHandler implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private final TextInputListener listener;
	private final EditText input;

	TextInputHandler(TextInputListener listener, EditText input) {
		this.listener = listener;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs on the UI thread; libGDX posts listener calls to the render thread.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			listener.input(input.getText().toString());
		} else {
			listener.canceled();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		listener.canceled();
	}
}
