package com.game;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of the start (README, "Start"): builds GameActivity on Robolectric, runs its main looper for the
 * given seconds and passes the given taps ("x,y") and key presses (KeyEvent names without KEYCODE_, e.g. BACK) to the
 * activity, spread evenly over that time, and at the end names a dialog left on screen. Not a test: main() runs it
 * through JUnitCore for Robolectric's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	public static void main(String[] args) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			line.append(args[i]).append(' ');
		}
		// the sandbox loads this class again, so the arguments go to it as a property
		System.setProperty("launcher.args", line.toString().trim());
		Result result = new JUnitCore().run(Request.method(Launcher.class, "run"));
		for (int i = 0; i < result.getFailures().size(); i++) {
			System.out.println(result.getFailures().get(i).getTrace());
		}
		// The exit code is 0 only when run passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		// The first word is the seconds; the rest are taps and keys. With no arguments the
		// property is empty, splitting gives one empty word, and the run lasts 5 s.
		String[] args = System.getProperty("launcher.args", "").split("\\s+");
		long seconds = args[0].length() > 0 ? Long.parseLong(args[0]) : 5;
		System.out.println("launcher: application " + RuntimeEnvironment.getApplication().getClass().getName()
				+ " created; starting com.game.GameActivity for " + seconds + " s");
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
		// args.length counts the seconds too, so n inputs get n + 1 equal waits: 5 s with 4 inputs
		// gives 1000 ms each.
		long step = seconds * 1000 / args.length;
		looper.idleFor(step, TimeUnit.MILLISECONDS);
		for (int i = 1; i < args.length; i++) {
			System.out.println("launcher: passing " + args[i]);
			long now = SystemClock.uptimeMillis();
			int comma = args[i].indexOf(',');
			// A comma after at least one character makes a tap; anything else is a key name.
			if (comma > 0) {
				float x = Float.parseFloat(args[i].substring(0, comma));
				float y = Float.parseFloat(args[i].substring(comma + 1));
				activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				// Held 100 ms, matching the up event's time.
				looper.idleFor(100, TimeUnit.MILLISECONDS);
				activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
			} else {
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + args[i]);
				activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
				looper.idleFor(100, TimeUnit.MILLISECONDS);
				activity.dispatchKeyEvent(new KeyEvent(now, now + 100, KeyEvent.ACTION_UP, code, 0));
			}
			looper.idleFor(step, TimeUnit.MILLISECONDS);
		}
		// what a device would show over the game
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("launcher: dialog on screen: " + Shadows.shadowOf(dialog).getMessage());
		}
	}
}
