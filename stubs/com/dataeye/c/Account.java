/*
 * Stand-in for the DataEye analytics SDK's account: the current account with its level, and the time of its last
 * payment.
 */
package com.dataeye.c;

public final class Account {
	/** account level */
	public int level;
	/** online-time timer; the stand-in runs none */
	public static OnlineTimer onlineTimer;
	private static Account current;
	private static long payTime;

	static void login(Account account) {
		current = account;
	}

	public static Account getCurrent() {
		return current;
	}

	/** the account has logged out */
	public static boolean isLoggedOut() {
		return current == null;
	}

	public static void setPayTime(long time) {
		payTime = time;
	}

	/** a payment time is set */
	public static boolean hasPayTime() {
		return payTime != 0;
	}
}
