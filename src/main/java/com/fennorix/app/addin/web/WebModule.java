/*
 * Base of the browser dialog helpers, holding the entry, dialog and web view passed by
 * BrowserDialog's reflective constructor call. BrowserDialog calls attachListeners from onStart
 * and clearCache from release; enabled starts as true.
 */
package com.fennorix.app.addin.web;

import android.webkit.WebView;

import com.fennorix.app.entry.Entry;

public abstract class WebModule {
	private Entry entry;
	private WebView webView;
	protected boolean enabled;
	private BrowserDialog browserDialog; 
	
	public WebModule(Entry paramEntry, BrowserDialog paramBrowserDialog, WebView paramWebView) {
		this.entry = paramEntry;
		this.webView = paramWebView;
		this.enabled = true;
		this.browserDialog = paramBrowserDialog;
	}
	protected abstract void attachListeners();
	protected abstract void clearCache();
	
	protected final WebView getWebView() {
		return this.webView;
	}
	
	protected final BrowserDialog getDialog() {
		return this.browserDialog;
	}
	
	protected final Entry getEntry() {
		return this.entry;
	}
}
