package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.files.FileHandle;

/**
 * Stand-in for libGDX 0.9.8's Audio (Gdx.audio).
 */
public class AndroidAudio {
	/** newSound */
	public com.badlogic.gdx.b.b newSound(FileHandle file) {
		return new com.badlogic.gdx.b.b(file);
	}

	/** newMusic */
	public com.badlogic.gdx.b.a newMusic(FileHandle file) {
		return new com.badlogic.gdx.b.a(file);
	}
}
