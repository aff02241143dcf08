/*
 * Negative button of the download prompt: it only dismisses the dialog, so no download starts.
 */
package com.fennorix.app.addin.web;

import android.content.DialogInterface;

final class CancelDownloadClick implements DialogInterface.OnClickListener {
	final DownloadWebView owner;
	
	CancelDownloadClick(DownloadWebView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
	}
}
