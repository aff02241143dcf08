/*
 * WebModule that configures the web view once, in its constructor: focus, initial scale 100,
 * overlay scrollbars, JavaScript and file access on, zoom off, no cache and high render priority.
 * It also installs the progress-tracking chrome client and page client, both sharing the dialog's
 * progress bar. It attaches no later listeners.
 */
package com.fennorix.app.addin.web;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.ViewIds;

public class SettingsWebView extends WebModule {
	
	public SettingsWebView(Entry paramEntry, BrowserDialog paramBrowserDialog, WebView webView) {
		super(paramEntry, paramBrowserDialog, webView);

		webView.requestFocus();		
        webView.setInitialScale(100);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setAllowFileAccess(true);		
		// LOAD_NO_CACHE makes each page load come from the network rather than the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		ProgressBar progressBar = (ProgressBar) paramBrowserDialog.findViewById(ViewIds.webViewProgressBar);
		webView.setWebChromeClient(new ProgressChromeClient(this, progressBar));
		webView.setWebViewClient(new PageWebViewClient(this, paramEntry, progressBar));
	}
	
	@Override
	protected final void attachListeners() { }
	
	@Override
	protected final void clearCache()
	{
		WebSettings webSettings = this.getWebView().getSettings();
		webSettings.setBuiltInZoomControls(false);
	}
}
