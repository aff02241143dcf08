package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.input.GestureDetector;

/**
 * Stand-in for libGDX 0.9.8's Input (Gdx.input): hands the game view's touches and keys to the input
 * processor, and asks for text in a dialog.
 */
public class AndroidInput implements View.OnTouchListener, View.OnKeyListener {
	private final Activity activity;
	private GestureDetector processor;

	AndroidInput(Activity activity) {
		this.activity = activity;
	}

	public void setInputProcessor(GestureDetector processor) {
		this.processor = processor;
	}

	public void getTextInput(TextInputListener listener, String title, String text) {
		EditText input = new EditText(activity);
		input.setText(text);
		TextInputHandler handler = new TextInputHandler(listener, input);
		new AlertDialog.Builder(activity).setTitle(title).setView(input)
				.setPositiveButton(android.R.string.ok, handler)
				.setNegativeButton(android.R.string.cancel, handler)
				.setOnCancelListener(handler).show();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (processor == null) {
			return true;
		}
		// Touches reach the processor at once on the UI thread; libGDX queues them and hands them
		// over on the render thread at the start of the next frame.
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			processor.touchDown((int) event.getX(index), (int) event.getY(index), event.getPointerId(index), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			processor.touchUp((int) event.getX(index), (int) event.getY(index), event.getPointerId(index), 0);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
			}
			break;
		}
		return true;
	}

	/** Keys go on to the Activity as well (the game handles BACK there). */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (processor != null) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				processor.keyDown(keyCode);
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				processor.keyUp(keyCode);
			}
		}
		return false;
	}
}
