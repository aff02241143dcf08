/*
 * Keeps two KeyState slots so that two keys can be tracked at once, and answers key tests against
 * them. pressKey fills a free slot, releaseKey offers the release to every held slot, and
 * updateAll advances each slot once per call; matches and isNewlyPressedAny query all slots. Tests
 * take a byte index 0-31 that toBitMask turns into the KeyCodeMapper bit. initStates must run
 * before any other call, because the static block leaves both slots null.
 */
package com.fennorix.engine.input;

import android.view.KeyEvent;

public final class KeyCodes {
	private static KeyState[] states;

	static {
		states = new KeyState[2];
	}

	/**
	 * Uses the same index order as toBitMask: 0-3 D-pad, 4 enter, 5-14 digits, 15 star, 16 slash,
	 * 17-31 letters A to O. Index 5 yields numpad zero while 6-14 yield main-row digits, and any
	 * other index gives -1.
	 */
	public static int toKeyCode(byte bitmaskIndex) {
		int i;
		switch (bitmaskIndex) {
		case 0:
			i = KeyEvent.KEYCODE_DPAD_UP;
			break;
		case 1:
			i = KeyEvent.KEYCODE_DPAD_DOWN;
			break;
		case 2:
			i = KeyEvent.KEYCODE_DPAD_LEFT;
			break;
		case 3:
			i = KeyEvent.KEYCODE_DPAD_RIGHT;
			break;
		case 4:
			i = KeyEvent.KEYCODE_ENTER;
			break;
		case 5:
			i = KeyEvent.KEYCODE_NUMPAD_0;
			break;
		case 6:
			i = KeyEvent.KEYCODE_1;
			break;
		case 7:
			i = KeyEvent.KEYCODE_2;
			break;
		case 8:
			i = KeyEvent.KEYCODE_3;
			break;
		case 9:
			i = KeyEvent.KEYCODE_4;
			break;
		case 10:
			i = KeyEvent.KEYCODE_5;
			break;
		case 11:
			i = KeyEvent.KEYCODE_6;
			break;
		case 12:
			i = KeyEvent.KEYCODE_7;
			break;
		case 13:
			i = KeyEvent.KEYCODE_8;
			break;
		case 14:
			i = KeyEvent.KEYCODE_9;
			break;
		case 15:
			i = KeyEvent.KEYCODE_STAR;
			break;
		case 16:
			i = KeyEvent.KEYCODE_SLASH;
			break;
		case 17:
			i = KeyEvent.KEYCODE_A;
			break;
		case 18:
			i = KeyEvent.KEYCODE_B;
			break;
		case 19:
			i = KeyEvent.KEYCODE_C;
			break;
		case 20:
			i = KeyEvent.KEYCODE_D;
			break;
		case 21:
			i = KeyEvent.KEYCODE_E;
			break;
		case 22:
			i = KeyEvent.KEYCODE_F;
			break;
		case 23:
			i = KeyEvent.KEYCODE_G;
			break;
		case 24:
			i = KeyEvent.KEYCODE_H;
			break;
		case 25:
			i = KeyEvent.KEYCODE_I;
			break;
		case 26:
			i = KeyEvent.KEYCODE_J;
			break;
		case 27:
			i = KeyEvent.KEYCODE_K;
			break;
		case 28:
			i = KeyEvent.KEYCODE_L;
			break;
		case 29:
			i = KeyEvent.KEYCODE_M;
			break;
		case 30:
			i = KeyEvent.KEYCODE_N;
			break;
		case 31:
			i = KeyEvent.KEYCODE_O;
			break;
		default:
			i = -1;
			break;
		}
		return i;
	}

	/**
	 * Replaces both slots with fresh, cleared states, dropping any held keys.
	 */
	public static void initStates() {
		for (int i = 0; i < 2; i++) {
			states[i] = new KeyState();
			states[i].reset();
		}
	}

	/**
	 * Condition 0 tests a new press of the indexed key, 1 a double tap, 2 a key down at the last
	 * update, and 3 that no slot saw any new press. Conditions 0-2 hold if any slot matches. An
	 * unknown condition counts as false, and the result is compared with expectedResult, so
	 * passing false inverts the test.
	 */
	public static boolean matches(byte id, byte condition,
			boolean expectedResult) {
		boolean conditionMet = false;
		switch (condition) {
		case 0:
			// An index outside 0-31 gives mask -1, which has every bit set, so any held key
			// matches.
			int mask = toBitMask(id);
			KeyState[] allStates = states;
			int count = allStates.length;
			boolean didMatch = false;
			int i;
			for (i = 0; i < count; i++) {
				boolean matched = allStates[i].isNewlyPressed(mask);
				if (matched) {
					conditionMet = true;
				}
				didMatch |= matched;
			}
			conditionMet = didMatch;
			break;
		case 1:
			mask = toBitMask(id);
			allStates = states;
			count = allStates.length;
			didMatch = false;
			for (i = 0; i < count; i++) {
				boolean matched = allStates[i].isDoubleTap(mask);
				if (matched) {
					conditionMet = true;
				}
				didMatch |= matched;
			}
			conditionMet = didMatch;
			break;
		case 2:
			mask = toBitMask(id);
			allStates = states;
			count = allStates.length;
			didMatch = false;
			for (i = 0; i < count; i++) {
				boolean matched = allStates[i].wasDown(mask);
				if (matched) {
					conditionMet = true;
				}
				didMatch |= matched;
			}
			conditionMet = didMatch;
			break;
		case 3:
			allStates = states;
			count = allStates.length;
			didMatch = false;
			for (i = 0; i < count; i++) {
				boolean matched = allStates[i].hasNewPress();
				if (matched) {
					conditionMet = true;
				}
				didMatch |= matched;
			}
			conditionMet = !didMatch;
			break;
			default:
		}
		return conditionMet == expectedResult;
	}

	/**
	 * Stops at the first slot that reports a press of mask; with a zero mask, a slot with no new
	 * press counts as true.
	 */
	public static boolean isNewlyPressedAny(int mask) {
		boolean didPress = false;
		KeyState[] allStates = states;
		int count = allStates.length;
		for (int i = 0; i < count; i++) {
			didPress = allStates[i].isNewlyPressed(mask);
			if (didPress) {
				didPress = true;
				break;
			}
		}
		return didPress;
	}

	/**
	 * Index n gives bit n for 0-3 and 17-31, index 4 gives the enter bit, and 5-16 shift down one
	 * to bits 4-15; for example, 7 gives 64, the bit for digit 2.
	 */
	private static int toBitMask(byte index) {
		int mask;
		switch (index) {
		case 0:
			mask = 1;
			break;
		case 1:
			mask = 2;
			break;
		case 2:
			mask = 4;
			break;
		case 3:
			mask = 8;
			break;
		case 4:
			mask = 65536;
			break;
		case 5:
			mask = 16;
			break;
		case 6:
			mask = 32;
			break;
		case 7:
			mask = 64;
			break;
		case 8:
			mask = 128;
			break;
		case 9:
			mask = 256;
			break;
		case 10:
			mask = 512;
			break;
		case 11:
			mask = 1024;
			break;
		case 12:
			mask = 2048;
			break;
		case 13:
			mask = 4096;
			break;
		case 14:
			mask = 8192;
			break;
		case 15:
			mask = 16384;
			break;
		case 16:
			mask = 32768;
			break;
		case 17:
			mask = 131072;
			break;
		case 18:
			mask = 262144;
			break;
		case 19:
			mask = 524288;
			break;
		case 20:
			mask = 1048576;
			break;
		case 21:
			mask = 2097152;
			break;
		case 22:
			mask = 4194304;
			break;
		case 23:
			mask = 8388608;
			break;
		case 24:
			mask = 16777216;
			break;
		case 25:
			mask = 33554432;
			break;
		case 26:
			mask = 67108864;
			break;
		case 27:
			mask = 134217728;
			break;
		case 28:
			mask = 268435456;
			break;
		case 29:
			mask = 536870912;
			break;
		case 30:
			mask = 1073741824;
			break;
		case 31:
			mask = Integer.MIN_VALUE;
			break;
		default:
			mask = -1;
			break;
		}
		return mask;
	}

	/**
	 * Each slot derives its new-press and double-tap bits from the change since its previous
	 * update, so the call rate sets the double-tap window.
	 */
	public static void updateAll() {
		KeyState[] allStates = states;
		int count = allStates.length;
		for (int i = 0; i < count; i++) {
			allStates[i].update();
		}
	}

	/**
	 * A key goes to the first slot not holding one; if both slots are busy the press is ignored.
	 */
	public static void pressKey(int keyCode) {
		KeyState[] allStates = states;
		int count = allStates.length;
		for (int i = 0; i < count; i++) {
			KeyState state = allStates[i];
			if (!state.isKeyHeld()) {
				state.keyDown(keyCode);
				return;
			}
		}
	}

	/**
	 * Every held slot gets the release, but KeyState.keyUp clears only a slot whose stored code
	 * equals keyCode.
	 */
	public static void releaseKey(int keyCode) {
		KeyState[] allStates = states;
		int count = allStates.length;
		for (int i = 0; i < count; i++) {
			KeyState state = allStates[i];
			if (state.isKeyHeld()) {
				state.keyUp(keyCode);
			}
		}
	}
}
