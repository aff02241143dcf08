/*
 * Reports result 1, with the stored response code and extra, to the pending purchase's callback;
 * PayCallback posts it on SDK results 2 and 3.
 */
package com.fennorix.app.addin.billing.yidongjidi;

final class FailureTask implements Runnable  {
	final BillingAddin billing;

	FailureTask(BillingAddin billing) {
		this.billing = billing;
	}

	@Override
	public void run()
	{
		this.billing.payInfo.callback.onResult(1, this.billing.payInfo.responseCode, this.billing.payInfo.extra);
	}
}
