/*
 * Runnable that performs one download on the thread DownloadService starts. It posts an ongoing
 * notification, then calls HttpUtils.downloadFile with itself as the DownloadCallback, then calls
 * stopSelf with its start id. The progress, complete and error callbacks all rewrite the one
 * builder and repost it under the same id, so a single notification changes in place. The builder
 * is created in run, so the callbacks rely on run having begun first.
 */
package com.fennorix.app.addin.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.fennorix.app.entry.StringIds;
import com.fennorix.net.DownloadCallback;
import com.fennorix.net.HttpUtils;

import java.io.File;

final class DownloadTask implements Runnable, DownloadCallback {
	final DownloadService service;
	final String url;
	final File file;
	final int id;
	/**
	 * Created in run before the download starts; every callback mutates and reposts this same
	 * builder.
	 */
	private Notification.Builder builder;
	/**
	 * Starts at -1 so the first progress report, even 0%, always posts an update.
	 */
	private int percent = -1;

	DownloadTask(DownloadService service, String url, File file, int id) {
		this.service = service;
		this.url = url;
		this.file = file;
		this.id = id;
	}

	@Override
	public void run() {
		this.builder = new Notification.Builder(this.service);
		this.builder.setSmallIcon(android.R.drawable.stat_sys_download);
		this.builder.setContentTitle(this.file.getName());
		this.builder.setContentText(this.service.getString(StringIds.start_download));
		this.builder.setOngoing(true);
		this.service.showNotification(this.id, this.builder.build());

		HttpUtils.downloadFile(this.url, this.file, this);
		this.service.stopSelf(this.id);
	}

	@Override
	public void onProgress(int currentSize, int totalSize) {
		// The multiplication is done in long so that currentSize * 100 cannot overflow for files
		// above about 21 MB. For example, 512 of 2048 gives 25, and an unknown total (0 or less)
		// gives 0.
		int progress = totalSize > 0 ? (int) (currentSize * 100L / totalSize) : 0;
		// The notification is reposted only when the whole percent changes, which caps updates at
		// about 101 per download.
		if (progress != this.percent) {
			this.percent = progress;
			// A bar with an unknown total is shown as indeterminate.
			this.builder.setProgress(100, progress, totalSize <= 0);
			this.builder.setContentText(this.service.getString(StringIds.downloading) + " " + progress + "%");
			this.service.showNotification(this.id, this.builder.build());
		}
	}

	@Override
	public void onComplete() {
		// Takes the extension from the file name, e.g. "a.apk" gives "apk"; the MIME lookup can
		// return null for an unknown extension.
		String extension = MimeTypeMap.getFileExtensionFromUrl(this.file.getName());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(this.file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
		this.builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
		this.builder.setProgress(0, 0, false);
		this.builder.setContentText(this.service.getString(StringIds.download_complete));
		// Using the notification id as the request code keeps each download's PendingIntent
		// distinct; FLAG_UPDATE_CURRENT replaces any earlier intent with the same code.
		this.builder.setContentIntent(PendingIntent.getActivity(this.service, this.id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		this.builder.setOngoing(false);
		// With auto-cancel set and ongoing cleared, the notification goes away when tapped.
		this.builder.setAutoCancel(true);
		this.service.showNotification(this.id, this.builder.build());
	}

	@Override
	public void onError(String error) {
		// An error clears the progress bar and the ongoing flag but sets no content intent, so
		// tapping the notification opens nothing.
		this.builder.setSmallIcon(android.R.drawable.stat_notify_error);
		this.builder.setProgress(0, 0, false);
		this.builder.setContentText(error);
		this.builder.setOngoing(false);
		this.service.showNotification(this.id, this.builder.build());
	}
}
