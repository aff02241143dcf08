/*
 * Base for billing add-ins: subclasses implement purchase, while attach and event handling are
 * sealed as no-ops and consume only asks the entry to show its exit dialog.
 */
package com.fennorix.app.addin.billing;

import com.fennorix.app.addin.AddIn;
import com.fennorix.app.entry.Entry;
import com.fennorix.callback.ResultCallback;

public abstract class BillingAddIn extends AddIn {
	public static boolean enabled = true;

	public static Object identity(Object value) {
		return value;
	}

	public static void reset() {
	}

	/**
	 * Returns true whatever the static enabled flag holds.
	 */
	public boolean isEnabled() {
		return true;
	}

	/**
	 * The parameters match the fields of PurchaseInfo.
	 */
	public abstract void purchase(String productId, String purchaseToken,
			String orderId, ResultCallback callback, int responseCode, Object extra);

	public void refresh() {
	}

	public void consume(Entry entry) {
		entry.showExitDialog();
	}

	@Override
	public final void onAttach() {
	}

	@Override
	public final void onEvent(Object event) {
	}
}
