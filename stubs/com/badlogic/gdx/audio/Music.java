package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

/**
 * Stand-in for libGDX 0.9.8's audio.Music: keeps its play, loop and volume state, plays no sound.
 */
public class Music {
	private boolean playing;
	private boolean looping;
	private float volume = 1.0f;

	public Music(FileHandle file) {
		if (!file.exists()) {
			throw new RuntimeException("Couldn't load music: " + file);
		}
	}

	public void play() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public void stop() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setLooping(boolean isLooping) {
		looping = isLooping;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void dispose() {
		playing = false;
	}
}
