/*
 * Copies page load progress, 0 to 100, into the shared progress bar and hides the bar at 100;
 * ReloadClick and PageWebViewClient show it again.
 */
package com.fennorix.app.addin.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class ProgressChromeClient extends WebChromeClient {
	final SettingsWebView owner;
	final ProgressBar progressBar;
	
	ProgressChromeClient(SettingsWebView owner, ProgressBar progressBar) {
		this.owner = owner;
		this.progressBar = progressBar;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int progress) 
	{
		this.progressBar.setProgress(progress);
		
		if (progress == 100)
		{
			this.progressBar.setVisibility(View.GONE);
		}
	}
}
