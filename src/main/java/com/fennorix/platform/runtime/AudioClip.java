/*
 * Wraps libGDX audio behind SoundClip: loadMusic backs a clip with a fully loaded Sound in the
 * field named music, and loadSound backs it with a streamed Music in the field named sound. Every
 * clip stays in the shared instances table until it is closed or disposeAll runs, so the static
 * methods can reach all live clips. Sound-backed clips start at most once until clearPlaying
 * empties playingClips.
 */
package com.fennorix.platform.runtime;

import com.fennorix.audio.SoundClip;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public final class AudioClip implements SoundClip {
    /**
     * Registry of live clips; keys compare by identity because AudioClip does not override equals.
     */
    private static Hashtable instances = new Hashtable();  // key=AudioClip, value=path
    private static float globalVolume = 1.0f;
    private Music sound;
    private Sound music;
    private boolean looping;
    private static List playingClips = new ArrayList(); // List<AudioClip>, clips already started through music
    private long playbackId;   // ID returned when music playback starts
    private boolean paused;

    public static SoundClip loadMusic(String path) {
        AudioClip clip = new AudioClip();
        // Try different candidate paths, like CharacterFont does
        FileHandle file = Gdx.files.absolute(AssetLoader.getBasePath() + path);
        if (!file.exists()) {
            file = Gdx.files.internal("res/" + path);
        }
        clip.music = Gdx.audio.newSound(file);
        clip.setVolume(globalVolume);
        instances.put(clip, path);
        return clip;
    }

    public static void setGlobalVolume(int volumePercent) {
        // Converts percent to gain, so 50 gives 0.5f; clips already loaded are updated below.
        globalVolume = volumePercent / 100f;
        Enumeration e = instances.keys();
        while (e.hasMoreElements()) {
            SoundClip clip = (SoundClip) e.nextElement();
            clip.setVolume(globalVolume);
        }
    }

    public static SoundClip loadSound(String path) {
        AudioClip clip = new AudioClip();
        FileHandle file = Gdx.files.absolute(AssetLoader.getBasePath() + path);
        if (!file.exists()) {
            file = Gdx.files.internal("res/" + path);
        }
        clip.sound = Gdx.audio.newMusic(file);
        clip.setVolume(globalVolume);
        instances.put(clip, path);
        return clip;
    }

    /**
     * Calls play() on each clip, which pauses any streamed clip that is playing.
     */
    public static void pauseAll() {
        Enumeration e = instances.keys();
        while (e.hasMoreElements()) {
            SoundClip clip = (SoundClip) e.nextElement();
            clip.play();
        }
    }

    public static void clearPlaying() {
        playingClips.clear();
    }

    /**
     * Calls pause() on each clip, which restarts only the streamed clips that play() flagged as
     * paused.
     */
    public static void resumeAll() {
        Enumeration e = instances.keys();
        while (e.hasMoreElements()) {
            SoundClip clip = (SoundClip) e.nextElement();
            clip.pause();
        }
    }

    /**
     * Disposes whichever backend each clip holds, then empties the registry.
     */
    public static void disposeAll() {
        Enumeration e = instances.keys();
        while (e.hasMoreElements()) {
            AudioClip clip = (AudioClip) e.nextElement();
            if (clip.music != null) {
                clip.music.dispose();
                clip.music = null;
            } else {
                clip.sound.dispose();
                clip.sound = null;
            }
        }
        instances.clear();
    }

    @Override
    public void play() {
        // Only streamed clips react: a playing one is paused and flagged so that pause() can
        // resume it.
        if (sound != null && sound.isPlaying()) {
            sound.pause();
            paused = true;
        }
    }

    @Override
    public void pause() {
        if (sound != null && paused) {
            sound.play();
            paused = false;
        }
    }

    @Override
    public void close() {
        if (music != null) {
            music.dispose();
            music = null;
        } else {
            sound.dispose();
            sound = null;
        }
        instances.remove(this);
    }

    @Override
    public boolean isPlaying() {
        // Sound-backed clips always report false.
        if (music != null) return false;
        return sound.isPlaying();
    }

    @Override
    public void setLoopCount(int count) {
        // -1 means loop forever; any other count turns looping off. Sound-backed clips pick the
        // flag up at their next start().
        looping = count == -1;
        if (sound != null) {
            sound.setLooping(looping);
        }
        // Loop handling for music is done in start() method
    }

    @Override
    public void setVolume(float volume) {
        // Both branches use the shared globalVolume; the Sound branch addresses the id from the
        // last start, which is 0 before any start.
        if (sound != null) {
            sound.setVolume(globalVolume);
        } else {
            music.setVolume(playbackId, globalVolume);
        }
    }

    @Override
    public void start() {
        if (music != null) {
            // A clip already listed is skipped, and stop() does not unlist it, so playing it again
            // needs clearPlaying.
            if (!playingClips.contains(this)) {
                playingClips.add(this);
                if (looping) {
                    playbackId = music.loop(globalVolume);
                } else {
                    playbackId = music.play(globalVolume);
                }
            }
        } else {
            sound.play();
        }
    }

    @Override
    public void stop() {
        if (music != null) {
            // Stops only the instance with the stored id.
            music.stop(playbackId);
        } else {
            sound.stop();
            paused = false;
        }
    }
}
