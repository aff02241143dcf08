/*
 * Close button on the browser toolbar; BrowserDialog.pause dismisses the dialog and sends message
 * 3 to the entry.
 */
package com.fennorix.app.addin.web;

import android.view.View;

final class CloseDialogClick implements View.OnClickListener {
	final NavWebView owner;
	final BrowserDialog dialog;
	
	CloseDialogClick(NavWebView owner, BrowserDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view)
	{
		this.dialog.pause();
	}
}
