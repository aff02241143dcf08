/*
 * WebModule that catches downloads started in the web view and asks before fetching. The positive
 * button hands the URL to DownloadService through StartDownloadClick, and the negative one only
 * dismisses. clearCache has nothing to release here.
 */
package com.fennorix.app.addin.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.StringIds;

public class DownloadWebView extends WebModule implements DownloadListener {
	public DownloadWebView(Entry entry, BrowserDialog browserDialog, WebView webView) {
		super(entry, browserDialog, webView);	
	}
	
	@Override
	protected final void clearCache() { }

	@Override
	protected final void attachListeners()
	{
		if (this.enabled)
		{
			// WebModule sets enabled to true and nothing shown changes it, so the listener is
			// installed whenever onStart runs.
			this.getWebView().setDownloadListener(this);
		}
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		Activity activity = this.getEntry();
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getEntry());
		builder.setMessage(StringIds.ask_download);
		builder.setTitle(StringIds.prompt);
		builder.setPositiveButton(StringIds.ok, new StartDownloadClick(this, activity, url));
		builder.setNegativeButton(StringIds.cancel, new CancelDownloadClick(this));
		builder.create().show();
	}
}
