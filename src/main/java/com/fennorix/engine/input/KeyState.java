/*
 * Tracks one held key as bits and derives per-update edges from it. keyDown and keyUp change
 * keyBits through the static mapper, and update compares the sampled bits with the previous update
 * to find new presses and double taps. setMapper must be called before any key event.
 */
package com.fennorix.engine.input;

public final class KeyState {
	private static KeyMapper mapper;
	private int doubleTapBits;
	private int framesSincePress;
	private int[] history;
	public int keyBits;
	private int keyCode;
	private int pressedBits;
	private int prevBits;
	private int ringIndex;
	private int tapBits;

	public KeyState() {
		history = new int[6];
	}

	public static void setMapper(KeyMapper keyMapper) {
		mapper = keyMapper;
	}

	private static int mapKey(int androidKeyCode) {
		return mapper.map(androidKeyCode);
	}

	public final void reset() {
		prevBits = 0;
		pressedBits = 0;
		doubleTapBits = 0;
		tapBits = 0;
		framesSincePress = 0;
		keyBits = 0;
		for (int i = 0; i < 6; i++) {
			history[i] = 0;
		}
		ringIndex = 0;
		delay = 0;
		keyCode = 0;
	}

	public final void keyDown(int androidKeyCode) {
		keyCode = androidKeyCode;
		keyBits |= mapKey(Math.abs(androidKeyCode));
	}

	/**
	 * Releases only when the code equals the one stored by keyDown, sign included.
	 */
	public final void keyUp(int androidKeyCode) {
		if (keyCode == androidKeyCode) {
			androidKeyCode = Math.abs(androidKeyCode);
			keyBits &= ~mapKey(androidKeyCode);
			keyCode = 0;
		}
	}

	public final boolean isKeyHeld() {
		return keyCode != 0;
	}

	public final void update() {
		int bits;
		if (delay == ringIndex) {
			bits = keyBits;
		} else {
			bits = history[ringIndex];
			ringIndex = (ringIndex + 1) % 6;
		}
		pressedBits = ~prevBits & bits;
		prevBits = bits;
		framesSincePress++;
		if (pressedBits != 0) {
			// A repeat press of the same bits fewer than four updates after the tap counts as a
			// double tap; for example, tap, release, press gives framesSincePress 2. The double
			// tap is reported for that one update only.
			if (tapBits != 0 && framesSincePress < 4
					&& tapBits == pressedBits) {
				doubleTapBits = pressedBits;
				tapBits = 0;
				return;
			}
			framesSincePress = 0;
			doubleTapBits = 0;
			tapBits = pressedBits;
			return;
		}
		if (doubleTapBits != 0) {
			doubleTapBits = 0;
		}
	}

	public final boolean wasDown(int mask) {
		return (prevBits & mask) != 0;
	}

	public final boolean hasNewPress() {
		return pressedBits != 0;
	}

	public final boolean isDoubleTap(int mask) {
		return (doubleTapBits & mask) != 0;
	}

	public final boolean isNewlyPressed(int mask) {
		return (mask == 0 && pressedBits == 0) || (pressedBits & mask) != 0;
	}

	private int delay;
}
