package com.fennorix.app.addin.web;

import android.os.Build;
import android.webkit.WebView;
import android.widget.Toast;

import com.fennorix.app.entry.Entry;

public final class JsWebView extends WebView {
	private PageListener listener;
	private Entry entry;
	private MediaController controller;
	
	public JsWebView(Entry entry) {
		super(entry);
		this.entry = entry;
		this.controller = new MediaController(entry, JsWebView.this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The controller is exposed to page script as "local_obj" only on API level 17 and
			// later.
			this.addJavascriptInterface(this.controller, "local_obj");
		}
	}
	
	public final void setListener(PageListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void destroy() {
		if (this.listener != null) {
			this.listener.onPageChanged();
		}
		// Releases the controller's MediaPlayer, so it cannot play after destroy.
		this.controller.player.release();
		
		super.destroy();
	}
	
	@Override
	public final void goBack() {
		if (this.listener != null) {
			this.listener.onPageChanged();
		}
		
		super.goBack();
	}
	
	@Override
	public final void goForward() {
		if (this.listener != null) {
			this.listener.onPageChanged();
		}
		
		super.goForward();
	}
	
	@Override
	public final void loadUrl(String url) {
		try {
			if (url.startsWith("market://")) {
				try {
					
					if (url.contains("&")) {
						url = url.substring(0, url.indexOf("&"));
					}
					// The "browser " prefix is the scheme plus separator that handleUrl strips.
					BrowserAddin.getInstance().handleUrl(this.entry, "browser " + url);
				}
				catch (Exception e) {
					Toast.makeText(this.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			else {
				super.loadUrl(url);
			}
		
			if (this.listener != null) {
				this.listener.onPageChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public final void reload() {
		if (this.listener != null) {
			this.listener.onPageChanged();
		}
		
		super.reload();
	}
}
