/*
 * Receives the SDK exit dialog's answer after BillingAddin.consume paused the entry: confirming
 * clears the entry's resources, cancelling resumes the entry.
 */
package com.fennorix.app.addin.billing.yidongjidi;

import cn.cmgame.billing.api.GameInterface;

import com.fennorix.app.entry.Entry;

final class ExitCallback implements GameInterface.GameExitCallback {
	final BillingAddin billing;
	final Entry entry;
	
	ExitCallback(BillingAddin billing, Entry entry) {
		this.billing = billing;
		this.entry = entry;
	}
	
	@Override
	public void onConfirmExit() 
	{
		this.entry.clearResources();
	}

	@Override
	public void onCancelExit() 
	{
		this.entry.resume();
	}
}
