/*
 * Sounds made here play nothing, unlike libGDX's.
 */
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

/**
 * Stand-in for libGDX 0.9.8's Audio (Gdx.audio).
 */
public class AndroidAudio {
	public Sound newSound(FileHandle file) {
		return new Sound(file);
	}

	public Music newMusic(FileHandle file) {
		return new Music(file);
	}
}
