package com.badlogic.gdx.b;

import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Stand-in for libGDX 0.9.8's audio.Sound (ProGuard name b.b): keeps the volume and looping of each playing
 * instance, plays no sound.
 */
public class b {
	private long nextId;
	private HashMap volumes = new HashMap(); // Long id -> Float volume of the playing instances
	private HashSet looping = new HashSet();

	public b(FileHandle file) {
		if (!file.exists()) {
			throw new RuntimeException("Couldn't load sound: " + file);
		}
	}

	/** play */
	public long a(float volume) {
		long id = nextId++;
		volumes.put(Long.valueOf(id), Float.valueOf(volume));
		return id;
	}

	/** loop */
	public long b(float volume) {
		long id = a(volume);
		looping.add(Long.valueOf(id));
		return id;
	}

	/** stop */
	public void a(long soundId) {
		volumes.remove(Long.valueOf(soundId));
		looping.remove(Long.valueOf(soundId));
	}

	/** setVolume */
	public void a(long soundId, float volume) {
		if (volumes.containsKey(Long.valueOf(soundId))) {
			volumes.put(Long.valueOf(soundId), Float.valueOf(volume));
		}
	}

	/** dispose */
	public void b() {
		volumes.clear();
		looping.clear();
	}
}
