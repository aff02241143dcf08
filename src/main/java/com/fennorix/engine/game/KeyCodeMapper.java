package com.fennorix.engine.game;

import com.fennorix.engine.input.KeyMapper;

public final class KeyCodeMapper implements KeyMapper {
	@Override
	public final int map(int androidKeyCode) {
		int bitmask;
		switch (androidKeyCode) {
		case 7:
		case 144:
			bitmask = 16;
			break;
		case 8:
		case 145:
			bitmask = 32;
			break;
		case 9:
		case 146:
			bitmask = 64;
			break;
		case 10:
		case 147:
			bitmask = 128;
			break;
		case 11:
		case 148:
			bitmask = 256;
			break;
		case 12:
		case 149:
			bitmask = 512;
			break;
		case 13:
		case 150:
			bitmask = 1024;
			break;
		case 14:
		case 151:
			bitmask = 2048;
			break;
		case 15:
		case 152:
			bitmask = 4096;
			break;
		case 16:
		case 153:
			bitmask = 8192;
			break;
		case 17:
			bitmask = 16384;
			break;
		case 19:
			bitmask = 1;
			break;
		case 20:
			bitmask = 2;
			break;
		case 21:
			bitmask = 4;
			break;
		case 22:
			bitmask = 8;
			break;
		case 29:
			bitmask = 131072;
			break;
		case 30:
			bitmask = 262144;
			break;
		case 31:
			bitmask = 524288;
			break;
		case 32:
			bitmask = 1048576;
			break;
		case 33:
			bitmask = 2097152;
			break;
		case 34:
			bitmask = 4194304;
			break;
		case 35:
			bitmask = 8388608;
			break;
		case 36:
			bitmask = 16777216;
			break;
		case 37:
			bitmask = 33554432;
			break;
		case 38:
			bitmask = 67108864;
			break;
		case 39:
			bitmask = 134217728;
			break;
		case 40:
			bitmask = 268435456;
			break;
		case 41:
			bitmask = 536870912;
			break;
		case 42:
			bitmask = 1073741824;
			break;
		case 43:
			bitmask = Integer.MIN_VALUE;
			break;
		case 66:
			bitmask = 65536;
			break;
		case 76:
			bitmask = 32768;
			break;
		default:
			bitmask = 0;
			break;
		}
		return bitmask;
	}
}
