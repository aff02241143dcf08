/*
 * Owns the MediaPlayer of one JsWebView, which exposes this object to page script, and installs a
 * StopMediaCallback so page changes stop playback.
 */
package com.fennorix.app.addin.web;

import android.media.MediaPlayer;

import com.fennorix.app.entry.Entry;

public final class MediaController extends WebModuleBase {
	private String source;
	private Entry entry;
	
	MediaPlayer player = new MediaPlayer();

	public MediaController(Entry entry, JsWebView webView) {
		
		this.source = null;
		this.entry = entry;
		
		webView.setListener(new StopMediaCallback(this));
	}
}
