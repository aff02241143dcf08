/*
 * Robolectric tests that start GameActivity with a foreign signing certificate installed. One test
 * checks that the signature check turns the entry off. The other checks that a running cheat-tool
 * process raises a warning dialog. signWith must run before the activity is built, because it
 * edits the package info seen during startup. The tests poll rather than assert at once, because
 * the results are not in place when the lifecycle calls return.
 */
package com.fennorix.app.addin.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import com.fennorix.app.entry.StringIds;
import com.game.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The signature check and the cheat-tool watcher, with the shipped configs/anti_cheating.config.xml (no build here carries its signature). */
@RunWith(RobolectricTestRunner.class)
public class AntiCheatAddInTest {
	/** The package as installed carries the given signing certificate. */
	private static void signWith(String hex) {
		Application app = RuntimeEnvironment.getApplication();
		// Replaces the installed package's signatures in Robolectric's package manager, so any
		// signature lookup during startup sees only this certificate.
		Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(hex) };
	}

	/** Starts the game with Entry set to enabledBefore, and waits until the check has set it to expected. */
	private static ActivityController<GameActivity> startAndWait(boolean enabledBefore, boolean expected)
			throws InterruptedException {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
		// Set before start, to the opposite of the expected state, so the wait below only ends
		// once the check has actually changed it.
		controller.get().setEnabled(enabledBefore);
		controller.start().postCreate(null).resume().visible();
		// Polls up to 100 times at 50 ms each, about five seconds, and stops early once isEnabled
		// matches. On a timeout the caller's assertion fails.
		for (int i = 0; i < 100 && controller.get().isEnabled() != expected; i++) {
			Thread.sleep(50);
		}
		return controller;
	}

	@Test
	public void foreignSignatureDisablesEntry() throws Exception {
		signWith("308201a1");
		ActivityController<GameActivity> controller = startAndWait(true, false);
		assertFalse(controller.get().isEnabled());
	}

	@Test
	public void runningCheatToolIsReported() throws Exception {
		signWith("308201a1");
		ActivityManager.RunningAppProcessInfo tool = new ActivityManager.RunningAppProcessInfo();
		// A fake running process whose name the watcher is expected to recognise.
		tool.processName = "org.sbtools.gamehack";
		List processes = new ArrayList();
		processes.add(tool);
		Application app = RuntimeEnvironment.getApplication();
		// Installs the fake process list in the shadow ActivityManager before the game starts, so
		// the watcher sees it on its first look.
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
		// Clears earlier dialogs so that getLatestAlertDialog can only return one shown during
		// this run.
		ShadowAlertDialog.reset();
		startAndWait(true, false);
		AlertDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			// Each round advances the main looper, so a dialog posted by the watcher actually gets
			// shown.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		// The dialog text must equal the app's cheating-tool string resource. If no dialog
		// appeared, shadowOf(null) fails here.
		assertEquals(app.getString(StringIds.detectCheatingApp), Shadows.shadowOf(dialog).getMessage().toString());
	}
}
