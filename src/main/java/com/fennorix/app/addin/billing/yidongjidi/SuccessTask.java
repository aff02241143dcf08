/*
 * Reports result 0, with the stored response code and extra, to the pending purchase's callback;
 * PayCallback posts it on SDK result 1.
 */
package com.fennorix.app.addin.billing.yidongjidi;

final class SuccessTask implements Runnable  {
	final BillingAddin billing;
	
	SuccessTask(BillingAddin billing) {
		this.billing = billing;	
	}

	@Override
	public void run()
	{
		this.billing.payInfo.callback.onResult(0, this.billing.payInfo.responseCode, this.billing.payInfo.extra);
	}
}
