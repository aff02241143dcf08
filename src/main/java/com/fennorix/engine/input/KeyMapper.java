/*
 * Maps a platform key code to the bit mask that KeyState tracks.
 */
package com.fennorix.engine.input;

public interface KeyMapper {
	int map(int keyCode);
}
