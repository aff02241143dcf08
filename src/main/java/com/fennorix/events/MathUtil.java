/*
 * Static helpers: table-driven sine, cosine and angle lookup on a 256-step circle, a shift-only
 * distance estimate, packing two ints into a long, length-prefixed array I/O, random rolls and
 * numbered comparison and arithmetic operators. angleOf inverts ARC_TABLE through searchIndex.
 */
package com.fennorix.events;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.regex.Pattern;

public final class MathUtil {

	// Angles use 256 steps per full turn; table values are fixed point with 4096 == 1.0.

	// tangent of the first 32 angle steps (0 to 45 degrees)
	private static final short[] ARC_TABLE = new short[] { 0, 100, 201, 302, 403,
			505, 607, 710, 814, 919, 1025, 1133, 1242, 1353, 1465, 1580, 1696, 1815,
			1937, 2061, 2189, 2320, 2455, 2593, 2736, 2884, 3037, 3196, 3361, 3533,
			3712, 3899, 4095 };

	/**
	 * Sine for steps 0 to 64, a quarter turn; sine and cosine fold every other angle into this
	 * range.
	 */
	private static final short[] SIN_TABLE = new short[] {	0, 100, 200, 301, 401,
			501, 601, 700, 799, 897, 995, 1092, 1189, 1284, 1379, 1474, 1567, 1659,
			1751, 1841, 1930, 2018, 2105, 2191, 2275, 2358, 2439, 2519, 2598, 2675,
			2750, 2824, 2896, 2966, 3034, 3101, 3166, 3229, 3289, 3348, 3405, 3460,
			3513, 3563, 3612, 3658, 3702, 3744, 3784, 3821, 3856, 3889, 3919, 3947,
			3973, 3996, 4017, 4035, 4051, 4065, 4076, 4084, 4091, 4094,	4096 };

	/**
	 * Same values reversed, so index i holds the cosine of step i.
	 */
	private static final short[] COS_TABLE = new short[] { 4096, 4094,
			4091, 4084, 4076, 4065, 4051, 4035,
			4017, 3996, 3973, 3947, 3919, 3889,
			3856, 3821, 3784, 3744, 3702, 3658,
			3612, 3563, 3513, 3460, 3405, 3348, 3289, 3229, 3166, 3101, 3034, 2966,
			2896, 2824, 2750, 2675, 2598, 2519, 2439, 2358, 2275, 2191, 2105, 2018,
			1930, 1841, 1751, 1659, 1567, 1474, 1379, 1284, 1189, 1092, 995, 897,
			799, 700, 601, 501, 401, 301, 200, 100, 0 };

	private static final Random random = new Random();

	public static int lowInt(final long l) {
		return (int) (l & 0x00000000FFFFFFFFL);
	}

	/**
	 * Walks up from the runtime class, so private and protected methods are found too; Object
	 * itself is never searched, and null means no match.
	 */
	public static Method findMethod(Object obj, final String methodName,
			final Class... paramTypes) {
		Class clss = obj.getClass();
		Method method;
		while (clss != Object.class) {
			try {
				method = clss.getDeclaredMethod(methodName, paramTypes);
				return method;
			} catch (final Exception ex) {
				// not declared here; try the superclass
			}
			clss = clss.getSuperclass();
		}
		method = null;
		return method;
	}

	/**
	 * Writes the length, then each element; null is written as length 0, so readInts returns an
	 * empty array rather than null.
	 */
	public static void writeInts(final int[] src, final DataOutputStream dos)
			throws IOException {
		if (src != null) {
			final int length = src.length;
			dos.writeInt(length);
			for (int i = 0; i < length; ++i) {
				dos.writeInt(src[i]);
			}
		} else {
			dos.writeInt(0);
		}
	}

	public static void writeShorts(final short[] src, final DataOutputStream dos)
			throws IOException {
		if (src != null) {
			final int length = src.length;
			dos.writeInt(length);
			for (int i = 0; i < length; ++i) {
				dos.writeShort(src[i]);
			}
		} else {
			dos.writeInt(0);
		}
	}

	public static final boolean chance(final int chance) {
		return chance(chance, 100);
	}

	/**
	 * Zero or less always fails and max or more always passes without drawing; otherwise, with max
	 * 100 and chance 30, remainders 0 to 29 pass.
	 */
	public static final boolean chance(final int chance, final int max) {
		boolean liable = false;
		if (chance > 0) {
			if (chance >= max) {
				liable = true;
			} else if (Math.abs(MathUtil.random.nextInt()) % max < chance) {
				liable = true;
			}
		}
		return liable;
	}

	// op: 0 >, 1 >=, 2 ==, 3 <=, 4 <, 5 !=
	public static boolean compare(final int val1, final int op, final int val2) {
		boolean result = true;
		switch (op) {
		case 0: {
			if (val1 <= val2) {
				result = false;
				break;
			}
			break;
		}
		case 1: {
			if (val1 < val2) {
				result = false;
				break;
			}
			break;
		}
		case 2: {
			if (val1 != val2) {
				result = false;
				break;
			}
			break;
		}
		case 3: {
			if (val1 > val2) {
				result = false;
				break;
			}
			break;
		}
		case 4: {
			if (val1 >= val2) {
				result = false;
				break;
			}
			break;
		}
		case 5: {
			if (val1 == val2) {
				result = false;
				break;
			}
			break;
		}
		default: {
			result = false;
			break;
		}
		}
		return result;
	}

	public static boolean containsPoint(final int px, final int py, final int rx,
			final int ry, final int rw, final int rh) {
		return rx <= px && px < rx + rw && ry <= py && py < ry + rh;
	}

	public static boolean intersects(final int x1, final int y1, final int w1,
			final int h1, final int x2, final int y2, final int w2, final int h2) {
		return x2 < x1 + w1 && x1 < x2 + w2 && y2 < y1 + h1 && y1 < y2 + h2;
	}

	public static boolean isInteger(final String text) {
		// matches() needs the whole string, so -12 passes and +3 fails; digit count is unbounded,
		// so values beyond int range still pass.
		return Pattern.compile("^-?[0-9]+").matcher(text).matches();
	}

	public static short[] readShorts(final DataInputStream dis) throws IOException {
		final int length = dis.readInt();
		final short[] result = new short[length];
		for (int i = 0; i < length; ++i) {
			result[i] = dis.readShort();
		}
		return result;
	}

	// binary search for the ARC_TABLE index whose value is closest to the given one
	private static final int searchIndex(final int value) {
		int j = 0;
		int i = 16;
		int k = i;
		int l = 32;
		do {
			k >>= 1;
			if (ARC_TABLE[i] > value) {
				l = i;
				i -= k;
			} else {
				j = i;
				i += k;
			}
		} while (l - j > 1);
		// For 2048, a ratio of 0.5, the search ends with j 19 and l 20; 141 above is not below 111
		// beneath, so step 19, about 26.7 degrees, is returned.
		return (ARC_TABLE[l] - value < value - ARC_TABLE[j]) ? l : j;
	}

	public static final int randomBetween(final int min, final int max) {
		// Result lies in min to max - 1; when they differ max must exceed min, or Random.nextInt
		// throws.
		return (min != max) ? (min + MathUtil.random.nextInt(max - min)) : min;
	}

	/**
	 * Ops 0 to 6 add, subtract, multiply, divide, take the remainder, take a percentage (w1 * w2 /
	 * 100) and express w1 as a percent of w2; 7 to 13 are their absolute values; 15 to 18 swap
	 * operands for subtract, divide, remainder and percent, 19 to 21 take absolute values of the
	 * last three; others give 0.
	 */
	public static int applyOp(final int w1, final int op, final int w2) {
		final int val;
		switch (op) {
		case 0: {
			val = w1 + w2;
			break;
		}
		case 1: {
			val = w1 - w2;
			break;
		}
		case 2: {
			val = w1 * w2;
			break;
		}
		case 3: {
			val = w1 / w2;
			break;
		}
		case 4: {
			val = w1 % w2;
			break;
		}
		case 5: {
			val = w1 * w2 / 100;
			break;
		}
		case 6: {
			val = w1 * 100 / w2;
			break;
		}
		case 7: {
			val = Math.abs(w1 + w2);
			break;
		}
		case 8: {
			val = Math.abs(w1 - w2);
			break;
		}
		case 9: {
			val = Math.abs(w1 * w2);
			break;
		}
		case 10: {
			val = Math.abs(w1 / w2);
			break;
		}
		case 11: {
			val = Math.abs(w1 % w2);
			break;
		}
		case 12: {
			val = Math.abs(w1 * w2 / 100);
			break;
		}
		case 13: {
			val = Math.abs(w1 * 100 / w2);
			break;
		}
		case 14: {
			final int a = Math.min(w1, w2);
			final int b = Math.max(w1, w2);
			// Uniform over a to b inclusive: for 2 and 5, Math.random() * 4 truncates to 0 to 3,
			// giving 2 to 5.
			val = (int) (a + Math.random() * (b - (a - 1)));
			break;
		}
		case 15: {
			val = w2 - w1;
			break;
		}
		case 16: {
			val = w2 / w1;
			break;
		}
		case 17: {
			val = w2 % w1;
			break;
		}
		case 18: {
			val = w2 * 100 / w1;
			break;
		}
		case 19: {
			val = Math.abs(w2 / w1);
			break;
		}
		case 20: {
			val = Math.abs(w2 % w1);
			break;
		}
		case 21: {
			val = Math.abs(w2 * 100 / w1);
			break;
		}
		default: {
			val = 0;
			break;
		}
		}
		return val;
	}

	public static int highInt(final long l) {
		return (int) ((0xFFFFFFFF00000000L & l) >> 32);
	}

	public static int[] readInts(final DataInputStream dis) throws IOException {
		final int length = dis.readInt();
		final int[] result = new int[length];
		for (int i = 0; i < length; ++i) {
			result[i] = dis.readInt();
		}
		return result;
	}

	/**
	 * Returns steps from the positive width axis turning toward positive height; a tiny negative
	 * height against a wide width can give 256, equal to 0.
	 */
	public static final int angleOf(final int width, final int height) {
		final int val;
		if (width == 0 && height == 0) {
			val = 0;
		} else {
			int w;
			if (width >= 0) {
				w = width;
			} else {
				w = -width;
			}
			int h;
			if (height >= 0) {
				h = height;
			} else {
				h = -height;
			}
			int i;
			if (w >= h) {
				i = searchIndex((h << 12) / w);
			} else {
				i = 64 - searchIndex((w << 12) / h);
			}
			// Signs pick the quadrant: width -3, height 3 gives step 32, then 128 - 32 = 96, which
			// is 135 degrees.
			if (width >= 0) {
				if (height < 0) {
					i = 256 - i;
				}
			} else if (height >= 0) {
				i = 128 - i;
			} else {
				i += 128;
			}
			val = i;
		}
		return val;
	}

	public static final int cosine(final int value, final int angle) {
		// Folds the angle into 0 to 64 by symmetry about 128 and 64; angles outside 0 to 256 index
		// past the table.
		int i = (angle >= 128) ? (256 - angle) : angle;
		i = ((i > 64) ? (128 - i) : i);
		final int j = COS_TABLE[i] * value >> 12;
		// cosine(100, 96) folds to 32, scales 2896 down to 70 and negates it, since 96 lies
		// between a quarter and three quarter turns.
		return (angle > 64 && angle < 192) ? (-j) : j;
	}

	public static final int sine(final int value, final int angle) {
		int i = (angle >= 128) ? (256 - angle) : angle;
		i = ((i > 64) ? (128 - i) : i);
		final int j = SIN_TABLE[i] * value >> 12;
		// sine(100, 192) folds to 64 and returns -100, negative past a half turn.
		return (angle > 128) ? (-j) : j;
	}

	// approximates sqrt(dx * dx + dy * dy) with shifts only
	public static final int approxDistance(int dx, int dy) {
		if (dx < 0) {
			dx = -dx;
		}
		if (dy < 0) {
			dy = -dy;
		}
		final int min = (dx > dy) ? dy : dx;
		// Subtracts 5/8 of the shorter side: for 10 and 10, 20 - 5 - 2 + 1 = 14 against a true
		// 14.14.
		return dx + dy - (min >> 1) - (min >> 2) + (min >> 3);
	}

	public static long packInts(final int lo, final int hi) {
		// Masking lo first stops a negative lo from sign-extending into the hi bits; lowInt and
		// highInt split it back.
		return ((lo & 0xFFFFFFFFL) | ((long) hi << 32 & 0xFFFFFFFF00000000L));
	}
}
