/*
 * Toolbar reload button: shows the progress bar before reloading so ProgressChromeClient has a
 * visible bar to fill and hide at 100.
 */
package com.fennorix.app.addin.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class ReloadClick implements View.OnClickListener {
	final NavWebView owner;
	final ProgressBar progressBar;
	final WebView webView;

	ReloadClick(NavWebView owner, ProgressBar progressBar, WebView webView) {
		this.owner = owner;
		this.progressBar = progressBar;
		this.webView = webView;
	}
	
	@Override
	public final void onClick(View view)
	{
		this.progressBar.setVisibility(View.VISIBLE);
		this.webView.reload();
	}
}
