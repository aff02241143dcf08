package com.badlogic.gdx.backends.android;

import android.content.DialogInterface;
import android.widget.EditText;

import com.badlogic.gdx.m;

/**
 * Part of the libGDX 0.9.8 stand-in: answers the text input dialog's buttons to the TextInputListener.
 */
final class TextInputHandler implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private final m listener;
	private final EditText input;

	TextInputHandler(m listener, EditText input) {
		this.listener = listener;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			listener.a(input.getText().toString());
		} else {
			listener.a();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		listener.a();
	}
}
