/*
 * Turns Android key codes into single-bit masks that KeyState ORs into its held-key bits. The
 * D-pad uses bits 0-3, digits bits 4-13, star bit 14, slash bit 15, enter bit 16, and letters A to
 * O bits 17-31. Main-row and numpad digits share a bit, so either key sets the same state.
 */
package com.fennorix.engine.game;

import android.view.KeyEvent;

import com.fennorix.engine.input.KeyMapper;

public final class KeyCodeMapper implements KeyMapper {
	@Override
	public final int map(int androidKeyCode) {
		int bitmask;
		switch (androidKeyCode) {
		// Digit n maps to 16 << n; for example, 3 gives 16 << 3 = 128.
		case KeyEvent.KEYCODE_0:
		case KeyEvent.KEYCODE_NUMPAD_0:
			bitmask = 16;
			break;
		case KeyEvent.KEYCODE_1:
		case KeyEvent.KEYCODE_NUMPAD_1:
			bitmask = 32;
			break;
		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_NUMPAD_2:
			bitmask = 64;
			break;
		case KeyEvent.KEYCODE_3:
		case KeyEvent.KEYCODE_NUMPAD_3:
			bitmask = 128;
			break;
		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_NUMPAD_4:
			bitmask = 256;
			break;
		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_NUMPAD_5:
			bitmask = 512;
			break;
		case KeyEvent.KEYCODE_6:
		case KeyEvent.KEYCODE_NUMPAD_6:
			bitmask = 1024;
			break;
		case KeyEvent.KEYCODE_7:
		case KeyEvent.KEYCODE_NUMPAD_7:
			bitmask = 2048;
			break;
		case KeyEvent.KEYCODE_8:
		case KeyEvent.KEYCODE_NUMPAD_8:
			bitmask = 4096;
			break;
		case KeyEvent.KEYCODE_9:
		case KeyEvent.KEYCODE_NUMPAD_9:
			bitmask = 8192;
			break;
		case KeyEvent.KEYCODE_STAR:
			bitmask = 16384;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			bitmask = 1;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			bitmask = 2;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			bitmask = 4;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			bitmask = 8;
			break;
		// Letters start at bit 17 and rise one bit each, so A is 131072 and B is 262144.
		case KeyEvent.KEYCODE_A:
			bitmask = 131072;
			break;
		case KeyEvent.KEYCODE_B:
			bitmask = 262144;
			break;
		case KeyEvent.KEYCODE_C:
			bitmask = 524288;
			break;
		case KeyEvent.KEYCODE_D:
			bitmask = 1048576;
			break;
		case KeyEvent.KEYCODE_E:
			bitmask = 2097152;
			break;
		case KeyEvent.KEYCODE_F:
			bitmask = 4194304;
			break;
		case KeyEvent.KEYCODE_G:
			bitmask = 8388608;
			break;
		case KeyEvent.KEYCODE_H:
			bitmask = 16777216;
			break;
		case KeyEvent.KEYCODE_I:
			bitmask = 33554432;
			break;
		case KeyEvent.KEYCODE_J:
			bitmask = 67108864;
			break;
		case KeyEvent.KEYCODE_K:
			bitmask = 134217728;
			break;
		case KeyEvent.KEYCODE_L:
			bitmask = 268435456;
			break;
		case KeyEvent.KEYCODE_M:
			bitmask = 536870912;
			break;
		case KeyEvent.KEYCODE_N:
			bitmask = 1073741824;
			break;
		case KeyEvent.KEYCODE_O:
			// O takes bit 31, the sign bit, so its mask is negative.
			bitmask = Integer.MIN_VALUE;
			break;
		case KeyEvent.KEYCODE_ENTER:
			// Enter sits at bit 16, between slash and the letters.
			bitmask = 65536;
			break;
		case KeyEvent.KEYCODE_SLASH:
			bitmask = 32768;
			break;
		// An unmapped key gives 0, so keyDown and keyUp leave the held bits unchanged for it.
		default:
			bitmask = 0;
			break;
		}
		return bitmask;
	}
}
