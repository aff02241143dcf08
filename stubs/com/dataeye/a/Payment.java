/*
 * Stand-in for the DataEye analytics SDK's payment record.
 */
package com.dataeye.a;

import java.util.Map;

public final class Payment {
	public final double amount;
	public final String currencyType;
	public final String paymentType;
	public final long time;
	public final String iapId;
	public final int accountLevel;
	public final boolean paidBefore;
	public final Map params;

	public Payment(double amount, String currencyType, String paymentType, long time, String iapId, int accountLevel,
			boolean paidBefore, Map params) {
		this.amount = amount;
		this.currencyType = currencyType;
		this.paymentType = paymentType;
		this.time = time;
		this.iapId = iapId;
		this.accountLevel = accountLevel;
		this.paidBefore = paidBefore;
		this.params = params;
	}

	@Override
	public String toString() {
		return "payment " + this.amount + " " + this.currencyType + " " + this.paymentType + " " + this.iapId + " "
				+ this.params;
	}
}
