/*
 * Handles message 1 posted by BillingAddin.purchase and starts the SDK billing flow with the
 * stored billing code and the add-in's PayCallback. Returning false lets the Handler's own
 * handleMessage also run.
 */
package com.fennorix.app.addin.billing.yidongjidi;

import android.os.Handler;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import com.fennorix.app.addin.check.AntiCheatAddIn;
import com.fennorix.app.addin.download.DownloadService;

final class PayMessageHandler implements Handler.Callback  {
	final BillingAddin billing;
	
	PayMessageHandler(BillingAddin billing) {
		this.billing = billing;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 1:
			{
				// Before billing, if the entry reports not enabled while AntiCheatAddIn.checked is
				// set, an "hs_gv" event carrying DownloadService.class goes to the entry.
				if (!this.billing.entry.isEnabled() && AntiCheatAddIn.checked)
				{	
					this.billing.entry.notifyEvent("hs_gv", new Object[]{DownloadService.class});
				}
				
				GameInterface.doBilling(this.billing.entry, true, true, this.billing.payInfo.orderId, null, this.billing.payCallback);
				break;
			}
		}
		
		return false;
	}
}
