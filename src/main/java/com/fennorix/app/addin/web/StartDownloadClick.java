/*
 * Positive button of the download prompt: dismisses the dialog and starts DownloadService with
 * extras "url" and "filename", the name taken from the URL by HttpUtils.getFileName. The service
 * is started from the activity rather than the dismissed dialog.
 */
package com.fennorix.app.addin.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fennorix.app.addin.download.DownloadService;
import com.fennorix.net.HttpUtils;

final class StartDownloadClick implements DialogInterface.OnClickListener {
	final Activity activity;
	final DownloadWebView owner;
	final String url;
	
	StartDownloadClick(DownloadWebView owner, Activity activity, String url) {
		this.owner = owner;
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
		Intent intent = new Intent(this.activity, DownloadService.class);			
		intent.putExtra("url", this.url);
		String fileName = HttpUtils.getFileName(this.url);
		intent.putExtra("filename", fileName);
		this.activity.startService(intent);
	}
}
