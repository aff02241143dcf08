/*
 * Bridges the app's billing add-in contract onto the cn.cmgame GameInterface SDK. start2 must run
 * before purchase: it creates the shared PurchaseInfo and loads a Properties map from an asset,
 * and purchase uses that map to turn its entryUrl key into the SDK billing code. purchase fills
 * the PurchaseInfo and posts message 1 to a Handler, where PayMessageHandler starts billing. The
 * SDK answers through PayCallback, which posts SuccessTask or FailureTask to the entry so the
 * caller's callback gets 0 or 1. pause drops the PurchaseInfo and Properties, so purchase needs
 * another start2 after it.
 */
package com.fennorix.app.addin.billing.yidongjidi;

import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import com.fennorix.app.addin.billing.BillingAddIn;
import com.fennorix.app.addin.billing.PurchaseInfo;
import com.fennorix.app.entry.Entry;
import com.fennorix.callback.ResultCallback;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.InputStream;
import java.util.Properties;

public class BillingAddin extends BillingAddIn  {
	private Properties properties;
	/**
	 * Single record of the pending purchase, shared with the tasks and handler; each purchase
	 * overwrites it, so results are reported against the latest call.
	 */
	PurchaseInfo payInfo;
	
	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs this add-in, so
	 * PayMessageHandler runs there.
	 */
	private Handler handler = new Handler(new PayMessageHandler(this));
	
	Runnable successTask = new SuccessTask(this);
	
	Runnable failureTask = new FailureTask(this);
	
	public static boolean useDirectCallback;
	
	GameInterface.IPayCallback payCallback = new PayCallback(this);

	static {
		useDirectCallback = true;
	}
	
	@Override
	public final void setEntry(Entry entry) {
		super.setEntry(entry);
		GameInterface.initializeApp(entry);
	}
	
	@Override
	public final void purchase(String productId, String purchaseToken, String entryUrl, ResultCallback callback, int responseCode, Object extra) {
		this.payInfo.extra = extra;
		this.payInfo.productId = productId;
		this.payInfo.purchaseToken = purchaseToken;
		this.payInfo.responseCode = responseCode;
		this.payInfo.callback = callback;
		// A key missing from the loaded properties yields a null billing code.
		this.payInfo.orderId = this.properties.getProperty(entryUrl);
		
		if (useDirectCallback)
		{
			Message message = new Message();
			message.what = 1;
			message.obj = this.payInfo;
			this.handler.sendMessage(message);
		}
		else
		{
			// Billing switched off: report success right away
			this.payInfo.callback.onResult(0, this.payInfo.responseCode, this.payInfo.extra);
		}
	}

	@Override
	public final void start2() {
		this.payInfo = new PurchaseInfo();
		this.properties = new Properties();
		try {
			InputStream inStream = AssetLoader.openAsset("configs/", "yidongjidibillings.config.xml");
			this.properties.load(inStream);
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void consume(Entry entry) {
		entry.pause2();
		GameInterface.exit(entry, new ExitCallback(this, entry));
	}

	@Override
	public final void refresh() {
		GameInterface.viewMoreGames(entry);
	}
	
	@Override
	public final boolean isEnabled() {
		return GameInterface.isMusicEnabled();
	}
	
	@Override
	public final void pause() {
		this.payInfo = null;
		this.properties.clear();
		this.properties = null;
	}
}
