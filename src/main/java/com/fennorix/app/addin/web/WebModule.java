package com.fennorix.app.addin.web;

import android.webkit.WebView;

import com.fennorix.app.entry.Entry;

public abstract class WebModule {
	private Entry entry;
	private WebView webView;
	protected boolean enabled;
	private WarningDialog warningDialog; 
	
	public WebModule(Entry paramEntry, WarningDialog paramWarningDialog, WebView paramWebView) {
		this.entry = paramEntry;
		this.webView = paramWebView;
		this.enabled = true;
		this.warningDialog = paramWarningDialog;
	}
	protected abstract void attachListeners();
	protected abstract void clearCache();
	
	protected final WebView getWebView() {
		return this.webView;
	}
	
	protected final WarningDialog getDialog() {
		return this.warningDialog;
	}
	
	protected final Entry getEntry() {
		return this.entry;
	}
}
