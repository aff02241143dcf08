package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

/**
 * Stand-in for libGDX 0.9.8's backends.android.AndroidApplication: an Activity whose game view is a plain View.
 * It drives the listener on the main looper: create and resize once, then a render every 1000/60 ms, with the
 * posted runnables run before each render. The Activity's pause, resume and destroy reach the listener.
 */
public class AndroidApplication extends Activity {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList runnables = new ArrayList();
	private final FrameTask frameTask = new FrameTask(this);
	private ApplicationListener listener;
	private View view;
	private boolean created;

	public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		view = new View(this);
		Gdx.app = this;
		Gdx.graphics = new AndroidGraphics();
		Gdx.audio = new AndroidAudio();
		Gdx.input = new AndroidInput(this);
		Gdx.files = new AndroidFiles(this);
		Gdx.gl = new AndroidGL20();
		Gdx.gl20 = Gdx.gl;
		view.setOnTouchListener(Gdx.input);
		view.setOnKeyListener(Gdx.input);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		return view;
	}

	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	public void exit() {
		finish();
	}

	/** One frame: the first also creates and sizes the listener. */
	void frame() {
		if (!created) {
			created = true;
			int width = view.getWidth() > 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels;
			int height = view.getHeight() > 0 ? view.getHeight() : getResources().getDisplayMetrics().heightPixels;
			Gdx.graphics.setSize(width, height);
			listener.create();
			listener.resize(width, height);
		}
		Object[] posted;
		synchronized (runnables) {
			posted = runnables.toArray();
			runnables.clear();
		}
		for (int i = 0; i < posted.length; i++) {
			((Runnable) posted[i]).run();
		}
		Gdx.graphics.frame();
		listener.render();
		// libGDX renders on its GL thread as fast as the display allows; here the main looper
		// repeats it about every 16 ms.
		handler.postDelayed(frameTask, 1000 / 60);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listener != null) {
			if (created) {
				listener.resume();
			}
			handler.removeCallbacks(frameTask);
			handler.post(frameTask);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(frameTask);
		if (created) {
			listener.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(frameTask);
		if (created) {
			listener.dispose();
		}
	}
}
