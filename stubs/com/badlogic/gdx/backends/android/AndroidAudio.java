package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.c.a;

/**
 * Stand-in for libGDX 0.9.8's Audio (Gdx.audio).
 */
public class AndroidAudio {
	/** newSound */
	public com.badlogic.gdx.b.b newSound(a file) {
		return new com.badlogic.gdx.b.b(file);
	}

	/** newMusic */
	public com.badlogic.gdx.b.a newMusic(a file) {
		return new com.badlogic.gdx.b.a(file);
	}
}
