/*
 * Maps the SDK billing result onto the entry's runnable queue: 1 posts successTask, 2 or 3 post
 * failureTask, and any other code posts nothing, so the caller's callback gets no answer.
 */
package com.fennorix.app.addin.billing.yidongjidi;

import cn.cmgame.billing.api.GameInterface;

final class PayCallback implements GameInterface.IPayCallback  {
	final BillingAddin billing;
	
	PayCallback(BillingAddin billing) {
		this.billing = billing;
	}

	@Override
	public void onResult(int resultCode, String serial, Object object)
	{
		switch (resultCode)
		{
			case 1:
			{
				this.billing.entry.postRunnable(this.billing.successTask);
				break;
			}
			case 2:
			case 3:
			{
				this.billing.entry.postRunnable(this.billing.failureTask);
				break;
			}
		}
	}
}
