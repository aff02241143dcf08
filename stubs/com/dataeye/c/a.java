/*
 * Stand-in for the DataEye analytics SDK's account (com.dataeye.c.a under the SDK's ProGuard names):
 * the current account with its level g, and the time of its last payment.
 */
package com.dataeye.c;

public final class a {
	/** account level */
	public int g;
	/** online-time timer; the stand-in runs none */
	public static g m_2;
	private static a current;
	private static long payTime;

	static void login(a account) {
		current = account;
	}

	public static a e() {
		return current;
	}

	/** the account has logged out */
	public static boolean a() {
		return current == null;
	}

	public static void c(long time) {
		payTime = time;
	}

	/** a payment time is set */
	public static boolean c() {
		return payTime != 0;
	}
}
