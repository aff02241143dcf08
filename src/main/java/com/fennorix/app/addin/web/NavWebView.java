package com.fennorix.app.addin.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.ViewIds;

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
		LinearLayout linearlayout = (LinearLayout) warningDialog.findViewById(ViewIds.browserButtonGroup);
		
		if (!enabled)
		{
			linearlayout.setVisibility(View.GONE);
		}
		else
		{
			ImageButton imagebuttonBack = (ImageButton)warningDialog.findViewById(ViewIds.webViewGoBack);
			imagebuttonBack.setOnClickListener(new GoBackClick(this, webView));
			
			ImageButton imagebuttonFor = (ImageButton)warningDialog.findViewById(ViewIds.webViewGoForward);
			imagebuttonFor.setOnClickListener(new GoForwardClick(this, webView));
			
			ImageButton imagebuttonReload = (ImageButton)warningDialog.findViewById(ViewIds.webViewRefresh);
			ProgressBar progressbar = (ProgressBar) warningDialog.findViewById(ViewIds.webViewProgressBar);
			imagebuttonReload.setOnClickListener(new ReloadClick(this, progressbar, webView));
			
			ImageButton imagebuttonClose = (ImageButton) warningDialog.findViewById(ViewIds.webViewClose);
			imagebuttonClose.setOnClickListener(new CloseDialogClick(this, warningDialog));
			warningDialog.findViewById(ViewIds.webViewSetting).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected final void clearCache() { }
}
