/*
 * Holds the data of one purchase, with the same fields as the parameters of BillingAddIn.purchase.
 */
package com.fennorix.app.addin.billing;

import com.fennorix.callback.ResultCallback;

public final class PurchaseInfo {
	public ResultCallback callback;
	public int responseCode;
	public Object extra;
	public String productId;
	public String purchaseToken;
	public String orderId;
}
