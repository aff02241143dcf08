/*
 * Toolbar Forward button: steps forward one page when the web view has forward history, otherwise
 * ignores the click; JsWebView.goForward notifies its page listener first.
 */
package com.fennorix.app.addin.web;

import android.view.View;
import android.webkit.WebView;

final class GoForwardClick implements View.OnClickListener {
	final NavWebView owner;
	final WebView webView;
	
	GoForwardClick(NavWebView owner, WebView webView) {
		this.owner = owner;
		this.webView = webView;
	}
	
	@Override
	public final void onClick(View view)
	{
		if (this.webView.canGoForward())
		{
			this.webView.goForward();
		}
		
	}
}
