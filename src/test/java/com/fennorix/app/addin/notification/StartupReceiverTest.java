/*
 * Robolectric tests for the boot receiver and the daily notification service it starts. The second
 * test runs NotificationService three times against the same record file, and each run must post
 * the expected number of notifications. startAndWait joins the threads each start spawns, so every
 * check sees finished work.
 */
package com.fennorix.app.addin.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class StartupReceiverTest {
	@Test
	public void bootStartsTheNotificationService() {
		Application app = RuntimeEnvironment.getApplication();
		new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		// Only the class of the started service is checked, not any extras on the intent.
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void notifiesOnALaterDayAndNotTwiceADay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new StartupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = Shadows.shadowOf(manager);

		// the first start only records today
		startAndWait(started);
		assertEquals(0, notifications.size());

		// the last notification was yesterday
		DataOutputStream record = new DataOutputStream(new FileOutputStream(new File(app.getFilesDir(), "record/notification")));
		// Truncates now to whole days since the epoch and steps back one day. For example, now =
		// 1,000,000,000,000 ms gives day 11574, and 11573 × 86400000 = 999,907,200,000 ms, the UTC
		// midnight that starts the previous day. This overwrites the record the first start wrote.
		record.writeLong((System.currentTimeMillis() / 86400000 - 1) * 86400000);
		record.close();
		startAndWait(started);
		assertEquals(1, notifications.size());
		// Id 77 and the title and ticker texts are what the service posts.
		Notification notification = notifications.getNotification(77);
		assertEquals("notify title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("notify content", notification.tickerText.toString());

		// Clears posted notifications so the count below reflects only the third start. Zero then
		// shows that a second notification on the same day was refused.
		manager.cancelAll();
		startAndWait(started);
		assertEquals(0, notifications.size());
	}

	private static void startAndWait(Intent intent) throws InterruptedException {
		Set before = new HashSet(Thread.getAllStackTraces().keySet());
		// Same thread snapshot and join pattern as in the download test: the service's work
		// finishes after startCommand returns.
		Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				thread.join(10000);
			}
		}
	}
}
