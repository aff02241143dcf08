package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Stand-in for libGDX 0.9.8's audio.Sound: keeps the volume and looping of each playing instance, plays no sound.
 */
public class Sound {
	private long nextId;
	private HashMap volumes = new HashMap(); // Long id -> Float volume of the playing instances
	private HashSet looping = new HashSet();

	public Sound(FileHandle file) {
		if (!file.exists()) {
			throw new RuntimeException("Couldn't load sound: " + file);
		}
	}

	public long play(float volume) {
		long id = nextId++;
		volumes.put(Long.valueOf(id), Float.valueOf(volume));
		return id;
	}

	public long loop(float volume) {
		long id = play(volume);
		looping.add(Long.valueOf(id));
		return id;
	}

	public void stop(long soundId) {
		volumes.remove(Long.valueOf(soundId));
		looping.remove(Long.valueOf(soundId));
	}

	public void setVolume(long soundId, float volume) {
		if (volumes.containsKey(Long.valueOf(soundId))) {
			volumes.put(Long.valueOf(soundId), Float.valueOf(volume));
		}
	}

	public void dispose() {
		volumes.clear();
		looping.clear();
	}
}
