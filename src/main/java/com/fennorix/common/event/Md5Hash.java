/*
 * Returns the MD5 digest of the given bytes as 32 lowercase hex characters, two per digest byte.
 */
package com.fennorix.common.event;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hash {
	public static String hash(byte[] data) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(data);
		StringBuilder builder = new StringBuilder(digest.length * 2);
		for (int i = 0; i < digest.length; i++) {
			// OR-ing in 0x100 always yields three hex digits, so substring(1) keeps a leading
			// zero: byte 0x0a becomes "10a", then "0a".
			builder.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
		}
		return builder.toString();
	}
}
