/*
 * Checks how PayloadDecoder unpacks its input. A leading byte 0 or 1, then the eight-byte KEY and
 * a body, comes back as that body inside the PNG or JPEG header and trailer from FileSignatures.
 * Data that starts with KEY is XOR-unmasked with it, and data without KEY is returned unchanged.
 * The helper concat builds both the inputs and the expected arrays.
 */
package com.fennorix.codec;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Test;

public class PayloadDecoderTest {
	private static final byte[] KEY = { (byte) 0xAD, 0x67, (byte) 0xEA, 0x2F, 0x3B, (byte) 0xE6, (byte) 0xE5, (byte) 0xAD };

	private static byte[] concat(byte[]... parts) {
		int n = 0;
		for (byte[] p : parts) n += p.length;
		byte[] out = new byte[n];
		int at = 0;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, out, at, p.length);
			at += p.length;
		}
		return out;
	}

	@Test
	public void restoresPngAndJpegBodies() {
		byte[] body = { 0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0 };
		byte[] png = concat(FileSignatures.pngHeader, body, FileSignatures.pngTrailer);
		byte[] packedPng = concat(new byte[] { 0 }, KEY, body);
		assertArrayEquals(png, PayloadDecoder.decodeStream(new ByteArrayInputStream(packedPng)));

		byte[] jpeg = concat(FileSignatures.jpegHeader, body, FileSignatures.jpegTrailer);
		assertArrayEquals(jpeg, PayloadDecoder.decode(concat(new byte[] { 1 }, KEY, body)));
	}

	@Test
	public void unmasksXorContainerAndPassesPlainData() {
		byte[] text = "server=http://localhost/".getBytes();
		byte[] masked = text.clone();
		// Byte i is masked with KEY[i % 8], so byte 8 reuses key byte 0; decode must strip the
		// leading key and then undo this cycle.
		for (int i = 0; i < masked.length; i++) masked[i] ^= KEY[i % KEY.length];
		assertArrayEquals(text, PayloadDecoder.decode(concat(KEY, masked)));

		byte[] plain = "plain text, no key".getBytes();
		// Passing a copy keeps the expected array untouched even if decode rewrites its input in
		// place.
		assertArrayEquals(plain, PayloadDecoder.decode(Arrays.copyOf(plain, plain.length)));
	}
}
