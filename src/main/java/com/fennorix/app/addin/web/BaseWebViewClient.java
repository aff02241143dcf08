/*
 * WebViewClient with default behaviour; its constructor ignores the Context it is given.
 */
package com.fennorix.app.addin.web;

import android.content.Context;
import android.webkit.WebViewClient;

class BaseWebViewClient extends WebViewClient {
	BaseWebViewClient(Context context) {
	}
}
