package com.badlogic.gdx.b;

import com.badlogic.gdx.files.FileHandle;

/**
 * Stand-in for libGDX 0.9.8's audio.Music (ProGuard name b.a): keeps its play, loop and volume state, plays
 * no sound.
 */
public class a {
	private boolean playing;
	private boolean looping;
	private float volume = 1.0f;

	public a(FileHandle file) {
		if (!file.exists()) {
			throw new RuntimeException("Couldn't load music: " + file);
		}
	}

	/** play */
	public void a() {
		playing = true;
	}

	/** pause */
	public void c() {
		playing = false;
	}

	/** stop */
	public void d() {
		playing = false;
	}

	/** isPlaying */
	public boolean e() {
		return playing;
	}

	/** setLooping */
	public void a(boolean isLooping) {
		looping = isLooping;
	}

	/** setVolume */
	public void a(float volume) {
		this.volume = volume;
	}

	/** dispose */
	public void b() {
		playing = false;
	}
}
