package com.fennorix.engine.input;

public final class KeyCodes {
	private static KeyState[] states;

	static {
		states = new KeyState[2];
	}

	public static int toKeyCode(byte bitmaskIndex) {
		int i;
		switch (bitmaskIndex) {
		case 0:
			i = 19;
			break;
		case 1:
			i = 20;
			break;
		case 2:
			i = 21;
			break;
		case 3:
			i = 22;
			break;
		case 4:
			i = 66;
			break;
		case 5:
			i = 144;
			break;
		case 6:
			i = 8;
			break;
		case 7:
			i = 9;
			break;
		case 8:
			i = 10;
			break;
		case 9:
			i = 11;
			break;
		case 10:
			i = 12;
			break;
		case 11:
			i = 13;
			break;
		case 12:
			i = 14;
			break;
		case 13:
			i = 15;
			break;
		case 14:
			i = 16;
			break;
		case 15:
			i = 17;
			break;
		case 16:
			i = 76;
			break;
		case 17:
			i = 29;
			break;
		case 18:
			i = 30;
			break;
		case 19:
			i = 31;
			break;
		case 20:
			i = 32;
			break;
		case 21:
			i = 33;
			break;
		case 22:
			i = 34;
			break;
		case 23:
			i = 35;
			break;
		case 24:
			i = 36;
			break;
		case 25:
			i = 37;
			break;
		case 26:
			i = 38;
			break;
		case 27:
			i = 39;
			break;
		case 28:
			i = 40;
			break;
		case 29:
			i = 41;
			break;
		case 30:
			i = 42;
			break;
		case 31:
			i = 43;
			break;
		default:
			i = -1;
			break;
		}
		return i;
	}

	public static void initStates() {
		for (int i = 0; i < 2; i++) {
			states[i] = new KeyState();
			states[i].reset();
		}
	}

	public static boolean matches(byte id, byte condition,
			boolean expectedResult) {
		boolean conditionMet = false;
		switch (condition) {
		case 0:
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

	public static void updateAll() {
		KeyState[] allStates = states;
		int count = allStates.length;
		for (int i = 0; i < count; i++) {
			allStates[i].update();
		}
	}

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
