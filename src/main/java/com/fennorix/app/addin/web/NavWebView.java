package com.fennorix.app.addin.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.Ids;

public class NavWebView extends WebModule{
	private View.OnKeyListener keyListener;	

	public NavWebView(Entry entry, WarningDialog warningDialog, WebView webView)
	{
		super(entry, warningDialog, webView);
		
		this.keyListener = new BackKeyListener(this);
	}
	
	@Override
	protected final void attachListeners() {
		WebView webView = this.getWebView();
		
		if (this.enabled)
		{
			webView.setOnKeyListener(this.keyListener);
		}

		WarningDialog warningDialog = this.getDialog();
		boolean enabled = this.enabled;
		LinearLayout linearlayout = (LinearLayout) warningDialog.findViewById(Ids.toolbarLayout);
		
		if (!enabled)
		{
			linearlayout.setVisibility(8);
		}
		else
		{
			ImageButton imagebuttonBack = (ImageButton)warningDialog.findViewById(Ids.backButton);
			imagebuttonBack.setOnClickListener(new GoBackClick(this, webView));
			
			ImageButton imagebuttonFor = (ImageButton)warningDialog.findViewById(Ids.forwardButton);
			imagebuttonFor.setOnClickListener(new GoForwardClick(this, webView));
			
			ImageButton imagebuttonReload = (ImageButton)warningDialog.findViewById(Ids.reloadButton);
			ProgressBar progressbar = (ProgressBar) warningDialog.findViewById(Ids.progressBar);
			imagebuttonReload.setOnClickListener(new ReloadClick(this, progressbar, webView));
			
			ImageButton imagebuttonClose = (ImageButton) warningDialog.findViewById(Ids.closeButton);
			imagebuttonClose.setOnClickListener(new CloseDialogClick(this, warningDialog));
			((ImageButton) warningDialog.findViewById(Ids.extraButton)).setVisibility(8);
		}
	}
	
	@Override
	protected final void clearCache() { }
}
