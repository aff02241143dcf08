/*
 * Callback that JsWebView invokes before a page change or before the view is destroyed.
 */
package com.fennorix.app.addin.web;

public interface PageListener {
	public void onPageChanged();
}
