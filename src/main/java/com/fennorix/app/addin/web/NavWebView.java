/*
 * WebModule wiring the browser toolbar and Back key to the web view. When enabled it installs
 * BackKeyListener, connects the back, forward, reload and close buttons and hides the settings
 * button; when not enabled it hides the whole button group. clearCache has nothing to release.
 */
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

	public NavWebView(Entry entry, BrowserDialog browserDialog, WebView webView)
	{
		super(entry, browserDialog, webView);
		
		this.keyListener = new BackKeyListener(this);
	}
	
	@Override
	protected final void attachListeners() {
		WebView webView = this.getWebView();
		
		if (this.enabled)
		{
			webView.setOnKeyListener(this.keyListener);
		}

		BrowserDialog browserDialog = this.getDialog();
		boolean enabled = this.enabled;
		LinearLayout linearlayout = (LinearLayout) browserDialog.findViewById(ViewIds.browserButtonGroup);
		
		if (!enabled)
		{
			linearlayout.setVisibility(View.GONE);
		}
		else
		{
			ImageButton imagebuttonBack = (ImageButton)browserDialog.findViewById(ViewIds.webViewGoBack);
			imagebuttonBack.setOnClickListener(new GoBackClick(this, webView));
			
			ImageButton imagebuttonFor = (ImageButton)browserDialog.findViewById(ViewIds.webViewGoForward);
			imagebuttonFor.setOnClickListener(new GoForwardClick(this, webView));
			
			ImageButton imagebuttonReload = (ImageButton)browserDialog.findViewById(ViewIds.webViewRefresh);
			ProgressBar progressbar = (ProgressBar) browserDialog.findViewById(ViewIds.webViewProgressBar);
			// Reload and the page clients share the one progress bar; ProgressChromeClient hides
			// it again at 100.
			imagebuttonReload.setOnClickListener(new ReloadClick(this, progressbar, webView));
			
			ImageButton imagebuttonClose = (ImageButton) browserDialog.findViewById(ViewIds.webViewClose);
			imagebuttonClose.setOnClickListener(new CloseDialogClick(this, browserDialog));
			browserDialog.findViewById(ViewIds.webViewSetting).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected final void clearCache() { }
}
