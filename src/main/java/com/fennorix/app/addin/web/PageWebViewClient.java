/*
 * Web view client installed by SettingsWebView. Each link followed inside the view shows the
 * progress bar and loads in the same view. A load error stops loading and shows the network
 * warning page from BrowserDialog.networkWarningUrl.
 */
package com.fennorix.app.addin.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class PageWebViewClient extends BaseWebViewClient {
	final SettingsWebView owner;
	final ProgressBar progressBar;
	
	PageWebViewClient(SettingsWebView owner, Context context, ProgressBar progressBar) {
		super(context);
		this.owner = owner;
		this.progressBar = progressBar;
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, java.lang.String description, java.lang.String failingUrl)
	{
		view.stopLoading();
		view.loadUrl(BrowserDialog.networkWarningUrl(this.owner.getEntry()));
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		this.progressBar.setVisibility(View.VISIBLE);
		view.loadUrl(url);
		
		// True tells WebView the load was handled here, since loadUrl above already started it.
		return true;
	}
}
