/*
 * Makes the hardware Back key walk back through page history: only a key-down Back press with
 * history is consumed; otherwise false lets the default Back handling run.
 */
package com.fennorix.app.addin.web;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

final class BackKeyListener implements View.OnKeyListener {
	final NavWebView owner;
	
	BackKeyListener(NavWebView owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) 
	{
		WebView webView = (WebView) view;
		boolean retVal = false;
			
		if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && (webView.canGoBack())) {
			webView.goBack();
			retVal = true;
		}
		
		return retVal;
	}
}
