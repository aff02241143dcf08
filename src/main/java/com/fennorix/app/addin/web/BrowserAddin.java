/*
 * Lazily created singleton that routes "browser"-scheme URLs. Market links open the store app, and
 * any other target is stored while message 2 asks the entry to open the browser dialog through
 * showDialog. pause releases the dialog and forgets it.
 */
package com.fennorix.app.addin.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.StringIds;
import com.fennorix.app.util.AppHelper;
import com.fennorix.core.Pausable;

public final class BrowserAddin implements Pausable {	
	private BrowserDialog dialog;
	private String defaultScheme;
	private String url;
	private static BrowserAddin instance;
	
	private BrowserAddin() {
		this.defaultScheme = "browser";
	}
	
	public static BrowserAddin getInstance() {
		if (BrowserAddin.instance == null) {
			BrowserAddin.instance = new BrowserAddin();
		}
		
		return BrowserAddin.instance;
	}
	
	public void showDialog(Entry entry) {
		this.dialog = new BrowserDialog(entry, this.url);
		this.dialog.show();
	}
	
	public boolean handleUrl(Entry entry, String stringUrl) throws Exception {
		stringUrl = stringUrl.substring(this.defaultScheme.length() + 1);
		
		// A bare "market" target does nothing and still returns true.
		if (!stringUrl.equalsIgnoreCase("market"))
		{
			if (stringUrl.startsWith("market://"))
			{			
				if (AppHelper.hasPlayStore(entry))
				{
					Uri uri = Uri.parse(stringUrl);
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					intent.setData(uri);
					entry.startActivity(intent);
				}
				else
				{
					// JsWebView.loadUrl shows this message as a toast.
					throw new Exception(entry.getString(StringIds.not_install_googleplay));
				}
			}
			else
			{
				// The stored URL is what the next showDialog loads.
				this.url = stringUrl;
				Message message = Message.obtain();
				message.what = 2;
				entry.getMessageHandler().sendMessage(message);
			}
		}
		
		return true;
	}

	@Override
	public void pause() {
		this.dialog.release();
		this.dialog = null;
	}
}
