/*
 * Full-screen dialog hosting a JsWebView plus WebModule helpers built by reflection. The
 * constructor inflates the layout, loads the URL and creates the modules. onStart lets each module
 * hook listeners onto the web view, release clears module caches and destroys the view, and pause
 * dismisses the dialog and sends message 3 to the entry's handler.
 */
package com.fennorix.app.addin.web;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.ViewIds;
import com.fennorix.app.entry.StringIds;
import com.fennorix.app.entry.LayoutIds;
import com.fennorix.app.util.AppHelper;
import com.fennorix.core.Pausable;

import java.lang.reflect.Constructor;

public class BrowserDialog extends Dialog implements Pausable {
	private Entry entry;
	private WebView webView;
	
	/**
	 * Each listed class must be a WebModule with a public (Entry, BrowserDialog, WebView)
	 * constructor; this order is the creation and listener-attachment order.
	 */
	private Class[] moduleClasses = new Class[] {
			NavWebView.class, 
			SettingsWebView.class, 
			DownloadWebView.class, 
			CachedImageMenu.class
	};
	
	private WebModule[] modules;

	public BrowserDialog(Entry entry, String url) {
		super(entry, android.R.style.Theme);
		
		super.setOwnerActivity(entry);
		this.entry = entry;
		setContentView(LayoutIds.browser_view);
		setTitle(this.entry.getString(StringIds.app_name));
		
		LinearLayout layout = (LinearLayout) findViewById(ViewIds.webViewContainer);
		this.webView = new JsWebView(entry);
		
		this.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		try
		{
			// A load failure is only printed, so the dialog still appears.
			this.webView.loadUrl(url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		layout.addView(this.webView);
		// Modules are built after setContentView because their constructors look up this dialog's
		// views, such as the progress bar.
		this.createModules(entry);
	}
	
	public static String networkWarningUrl(Context context) {
		String path = AppHelper.getDocUrl(context);
		path += "/network_warning.htm";
		return path;
	}

	private void createModules(Entry entry) {
		this.modules = new WebModule[this.moduleClasses.length];
		
		for (int i = 0; i < this.moduleClasses.length; i++) {
			// A class that fails to construct is printed and leaves its slot null.
			try {
				Class currentClass = this.moduleClasses[i];
				Constructor constructor = currentClass.getConstructor(
						new Class[] {
								Entry.class,
								BrowserDialog.class,
								WebView.class
								});
				
				this.modules[i] = (WebModule) constructor.newInstance(
						new Object[] {
								entry,
								this,
								this.webView
								});
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void release()
	{
		// After release, modules, webView and moduleClasses are null, so this dialog cannot be
		// started again.
		for(int i = 0; i < this.modules.length; i++)
		{
			this.modules[i].clearCache();
			this.modules[i] = null;
		}
		
		this.webView.destroy();
		this.webView = null;
		this.modules = null;
		this.moduleClasses = null;
	}
	
	@Override
	public final void pause() 
	{
		dismiss();
		this.entry.getMessageHandler().sendEmptyMessage(3);
	}
	
	@Override
	public void onStart() {
		for (int i = 0; i < this.modules.length; i++) {
			this.modules[i].attachListeners();
		}
	}	
}
