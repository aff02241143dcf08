/*
 * Android service that starts one download per start command. It reads the "url" and "filename"
 * extras and creates the storage directory if it is missing. It then runs a DownloadTask on a new
 * thread, passing the startId, which the task uses both as its notification id and to stop the
 * service for that start. The task updates its notification through showNotification, which uses
 * the manager fetched in onCreate.
 */
package com.fennorix.app.addin.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fennorix.app.util.AppHelper;

import java.io.File;

public class DownloadService extends Service {
	/**
	 * Set in onCreate, so showNotification only works after the service has been created.
	 */
	private NotificationManager notificationManager = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent.getStringExtra("url");
		String fileName = intent.getStringExtra("filename");
		File dir = new File(AppHelper.getStorageDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Each start gets its own thread and its own notification id, so concurrent downloads do
		// not overwrite each other's notifications.
		new Thread(new DownloadTask(this, url, new File(dir, fileName), startId)).start();
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service
		// with a null intent.
		return START_NOT_STICKY;
	}

	final void showNotification(int id, Notification notification) {
		this.notificationManager.notify(id, notification);
	}
}
